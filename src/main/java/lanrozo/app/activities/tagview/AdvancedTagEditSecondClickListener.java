package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleSecondEditClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditSecondClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditSecondClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleSecondEditClick(activity, view);
    }
}
