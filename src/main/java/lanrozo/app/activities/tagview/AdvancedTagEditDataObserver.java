/*
 * Relays each observed value to the activity's static collection-data handler, passing along the
 * activity captured at construction.
 */
package lanrozo.app.activities.tagview;

import androidx.lifecycle.Observer;

import lanrozo.app.customview.ViewTagCollectionData;

public final class AdvancedTagEditDataObserver implements Observer {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditDataObserver(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object o) {
        // The raw Observer hands over Object, so anything other than ViewTagCollectionData throws
        // ClassCastException here.
        AdvancedTagGenerateEditActivity.handleCollectionDataChanged(activity, (ViewTagCollectionData) o);
    }
}
