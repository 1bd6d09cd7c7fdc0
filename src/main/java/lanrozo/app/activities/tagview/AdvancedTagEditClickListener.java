package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards every view click to the activity's static handleEditClick, along with the activity
 * captured at construction.
 */
public final class AdvancedTagEditClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity     ;

    public AdvancedTagEditClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleEditClick(activity, view);
    }
}
