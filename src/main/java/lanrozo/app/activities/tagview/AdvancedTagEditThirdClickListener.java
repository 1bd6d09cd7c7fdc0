package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleThirdEditClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditThirdClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditThirdClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleThirdEditClick(activity, view);
    }
}
