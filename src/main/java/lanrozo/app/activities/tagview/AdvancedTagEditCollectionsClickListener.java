/*
 * Lets the advanced tag screen attach its collections button handler. The click opens the results
 * screen with the selected tags passed as JSON, even when nothing is selected.
 */
package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleCollectionsClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditCollectionsClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity ;

    public AdvancedTagEditCollectionsClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleCollectionsClick(activity, view);
    }
}
