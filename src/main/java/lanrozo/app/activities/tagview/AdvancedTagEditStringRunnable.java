/*
 * Defers applying one tag string to the activity: run() hands the activity and the tag, both fixed
 * at construction, to the static applyTag.
 */
package lanrozo.app.activities.tagview;

public final class AdvancedTagEditStringRunnable implements Runnable {
    public final AdvancedTagGenerateEditActivity activity;
    public final String                          tag     ;

    public AdvancedTagEditStringRunnable(final AdvancedTagGenerateEditActivity activity, final String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void run() {
        AdvancedTagGenerateEditActivity.applyTag(activity, tag);
    }
}
