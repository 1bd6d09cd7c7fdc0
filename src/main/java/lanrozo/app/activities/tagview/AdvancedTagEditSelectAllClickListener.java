/*
 * Lets the advanced tag screen attach its select-all button handler. The click adds every loaded
 * related tag to the shared selection and redraws the list.
 */
package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleSelectAllClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditSelectAllClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditSelectAllClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleSelectAllClick(activity, view);
    }
}
