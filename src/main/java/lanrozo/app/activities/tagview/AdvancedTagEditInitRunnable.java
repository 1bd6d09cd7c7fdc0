/*
 * Defers the activity's static init handler: run() calls it with the activity captured when this
 * Runnable was built, on whatever thread executes it.
 */
package lanrozo.app.activities.tagview;

public final class AdvancedTagEditInitRunnable implements Runnable {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditInitRunnable(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdvancedTagGenerateEditActivity.handleInit(activity);
    }
}
