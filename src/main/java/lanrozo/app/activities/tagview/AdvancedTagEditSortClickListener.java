/*
 * Lets the advanced tag screen attach its sort button handler. Each click flips between most and
 * least popular first, with no new request.
 */
package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleSortClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditSortClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditSortClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleSortClick(activity, view);
    }
}
