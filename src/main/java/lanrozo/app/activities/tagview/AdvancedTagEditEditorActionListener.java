/*
 * Routes a TextView's editor actions to the activity's static handler, along with the activity
 * captured at construction.
 */
package lanrozo.app.activities.tagview;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AdvancedTagEditEditorActionListener implements TextView.OnEditorActionListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditEditorActionListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true tells the TextView the action was consumed, so the handler's result
        // decides that.
        return AdvancedTagGenerateEditActivity.handleEditorAction(activity, view, actionId, event);
    }
}
