/*
 * Lets the advanced tag screen attach its copy button handler. The click copies the shared
 * selection only when it is non-empty and the copy action is allowed.
 */
package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards every view click to the activity's static handleCopyClick, along with the activity
 * captured at construction.
 */
public final class AdvancedTagEditCopyClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity     ;

    public AdvancedTagEditCopyClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleCopyClick(activity, view);
    }
}
