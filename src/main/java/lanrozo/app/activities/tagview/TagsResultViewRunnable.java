/*
 * Lets RelatedCollectionsLoader.applyCollections run later for the captured activity, from
 * whichever thread executes this Runnable.
 */
package lanrozo.app.activities.tagview;

public final class TagsResultViewRunnable implements Runnable {
    public final TagsResultViewActivity activity;

    public TagsResultViewRunnable(final TagsResultViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TagsResultViewActivity.RelatedCollectionsLoader.applyCollections(activity);
    }
}
