package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleFourthEditClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditFourthClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditFourthClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleFourthEditClick(activity, view);
    }
}
