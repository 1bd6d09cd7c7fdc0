/*
 * Forwards list item clicks to the activity's static handler, adding the activity captured at
 * construction to the adapter view, clicked view, position and row id.
 */
package lanrozo.app.activities.tagview;

import android.view.View;
import android.widget.AdapterView;

public final class AdvancedTagEditItemClickListener implements AdapterView.OnItemClickListener {
    public final AdvancedTagGenerateEditActivity activity  ;

    public AdvancedTagEditItemClickListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvancedTagGenerateEditActivity.handleItemClick(activity, parent, view, position, id);
    }
}
