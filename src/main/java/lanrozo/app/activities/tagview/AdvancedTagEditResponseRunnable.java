/*
 * Holds a retrofit Response with a tag string and the activity so
 * TagResponseCallback.handleResponse can run later on whatever thread executes this Runnable; the
 * raw Response is passed on with its body type unchecked.
 */
package lanrozo.app.activities.tagview;

import retrofit2.Response;

public final class AdvancedTagEditResponseRunnable implements Runnable {
    public final String                          tag     ;
    public final AdvancedTagGenerateEditActivity activity;
    public final Response                        response;

    public AdvancedTagEditResponseRunnable(final String tag, final AdvancedTagGenerateEditActivity activity, final Response response) {
        this.tag = tag;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        AdvancedTagGenerateEditActivity.TagResponseCallback.handleResponse(tag, activity, response);
    }
}
