package lanrozo.app.activities.tagview;

import android.view.View;

/**
 * Forwards clicks to the activity's static handleFifthEditClick, along with the activity captured
 * at construction.
 */
public final class AdvancedTagEditFifthClickListener implements View.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity ;

    public AdvancedTagEditFifthClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        AdvancedTagGenerateEditActivity.handleFifthEditClick(activity, view);
    }
}
