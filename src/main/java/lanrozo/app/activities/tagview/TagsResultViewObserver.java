/*
 * Passes each observed value, cast to Boolean, to the activity's static onAdapterUpdate; a
 * non-Boolean value throws ClassCastException.
 */
package lanrozo.app.activities.tagview;

import androidx.lifecycle.Observer;

public final class TagsResultViewObserver implements Observer {
    public final TagsResultViewActivity activity;

    public TagsResultViewObserver(final TagsResultViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object o) {
        TagsResultViewActivity.onAdapterUpdate(activity, (Boolean) o);
    }
}
