/*
 * Lets the advanced tag screen attach a handler to its clear button. The click ends in a dialog
 * that asks before the shared selection is cleared.
 */
package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleClearClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditClearClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditClearClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleClearClick(activity, view);
    }
}
