/*
 * Shows and hides a centered circular spinner over a ViewGroup. showProgress reuses a bar that
 * findProgressDialog locates, or builds a full-size tagged RelativeLayout wrapper holding a 40dp
 * bar, then sets it VISIBLE; hideProgress locates the same bar and sets it GONE. The lookup or
 * creation and the visibility change run as two separate tasks on the app's main-thread executor.
 */
package lanrozo.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import hashtagmanager.app.R;

import lanrozo.app.App;
import lanrozo.app.util.DimensionUtils;

public class MyProgressDialog extends ProgressBar {
	/**
	 * Filled once when the class loads, so App.Companion.getInstance() must already return a
	 * usable context by the first use of this class; every bar shares this colour array.
	 */
	public static int[] colors = {ContextCompat.getColor(App.Companion.getInstance(), R.color.color_secondary_accent)};

	public MyProgressDialog(Context context) {
		super(context);
		this.initIndeterminateDrawable();
	}

	public MyProgressDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initIndeterminateDrawable();
	}

	/**
	 * Adds views, so it must run on the main thread; showProgress only calls it from a posted
	 * task.
	 */
	private static MyProgressDialog createProgressDialog(ViewGroup viewGroup) {
		RelativeLayout relativeLayout = new RelativeLayout(viewGroup.getContext());
		// The wrapper covers the whole group.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		// findProgressDialog recognises the wrapper by this exact string, so both places must stay
		// the same.
		relativeLayout.setTag("TAG_RELATIVE_LAYOUT");
		MyProgressDialog pdProgressDialog = new MyProgressDialog(viewGroup.getContext());
		pdProgressDialog.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParamsProgress = new RelativeLayout.LayoutParams(
				DimensionUtils.dpToPx(40),
				DimensionUtils.dpToPx(40));
		layoutParamsProgress.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsProgress.addRule(RelativeLayout.CENTER_VERTICAL);
		pdProgressDialog.setLayoutParams(layoutParamsProgress);
		relativeLayout.addView(pdProgressDialog);
		viewGroup.addView(relativeLayout);
		return pdProgressDialog;
	}

	/**
	 * The lookup is posted too, so it runs after a show queued before it. If no bar is found,
	 * nothing happens. The wrapper stays attached; only the bar becomes GONE.
	 */
	public static void hideProgress(ViewGroup viewGroup) {
		App.Companion.getInstance().getAppExecutors().mainThread().execute(() -> hideDialog(findProgressDialog(viewGroup)));
	}

	/**
	 * Posts the change as its own task, so it lands after the lookup task that produced the bar.
	 */
	private static void hideDialog(final MyProgressDialog myProgressDialog) {
		App.Companion.getInstance().getAppExecutors().mainThread().execute(() -> {
			if (myProgressDialog != null) {
				myProgressDialog.setVisibility(View.GONE);
			}
		});
	}

	// Looks for the progress bar directly in the group or inside the wrapper layout added by createProgressDialog.
	private static MyProgressDialog findProgressDialog(ViewGroup viewGroup) {
		// Only direct children and the first child of a tagged wrapper are searched; a bar nested
		// deeper is missed, and showProgress would then add a second wrapper.
		int count = viewGroup.getChildCount();

		for (int i = 0; i < count; ++i) {
			View childAt = viewGroup.getChildAt(i);
			if (childAt instanceof MyProgressDialog) {
				return (MyProgressDialog) childAt;
			}

			if (childAt instanceof RelativeLayout && "TAG_RELATIVE_LAYOUT".equals(childAt.getTag())) {
				RelativeLayout relativeLayout = (RelativeLayout) childAt;
				if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof MyProgressDialog) {
					return (MyProgressDialog) relativeLayout.getChildAt(0);
				}
			}
		}

		return null;
	}

	/**
	 * The instanceof check keeps an already-installed spinner from being replaced, so a second
	 * call changes nothing.
	 */
	private void initIndeterminateDrawable() {
		if (!(this.getIndeterminateDrawable() instanceof CircularProgressDrawable)) {
			CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(this.getContext());
			// Stroke width is given in pixels, not dp; a centre radius of 0 leaves the ring size
			// to the drawable's bounds.
			circularProgressDrawable.setStrokeWidth(10.0F);
			circularProgressDrawable.setCenterRadius(0);
			circularProgressDrawable.setColorSchemeColors(colors);
			circularProgressDrawable.start();
			this.setIndeterminateDrawable(circularProgressDrawable);
		}
	}

	/**
	 * Repeated calls reuse the bar already in the group instead of stacking new wrappers, as long
	 * as it sits where findProgressDialog looks.
	 */
	public static void showProgress(ViewGroup viewGroup) {
		App.Companion.getInstance().getAppExecutors().mainThread().execute(() -> {
			MyProgressDialog myProgressDialog = findProgressDialog(viewGroup);
			if (myProgressDialog == null) {
				myProgressDialog = createProgressDialog(viewGroup);
			}

			showDialog(myProgressDialog);
		});
	}

	/**
	 * The null check only matters for other callers: showProgress always passes either a found bar
	 * or a newly built one.
	 */
	private static void showDialog(final MyProgressDialog myProgressDialog) {
		App.Companion.getInstance().getAppExecutors().mainThread().execute(() -> {
			if (myProgressDialog != null) {
				myProgressDialog.setVisibility(View.VISIBLE);
			}
		});
	}
}
