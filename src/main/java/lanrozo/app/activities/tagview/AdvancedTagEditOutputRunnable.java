/*
 * Bundles one TagRelatedOutput with the activity so RelatedOutputCallback.handleOutput can run
 * later on whatever thread executes this Runnable; both are fixed at construction and the output
 * is passed on unchanged.
 */
package lanrozo.app.activities.tagview;

import lanrozo.app.callables.output.TagRelatedOutput;

public final class AdvancedTagEditOutputRunnable implements Runnable {
    public final AdvancedTagGenerateEditActivity activity;
    public final TagRelatedOutput                output  ;

    public AdvancedTagEditOutputRunnable(final AdvancedTagGenerateEditActivity activity, final TagRelatedOutput output) {
        this.activity = activity;
        this.output = output;
    }

    @Override
    public final void run() {
        AdvancedTagGenerateEditActivity.RelatedOutputCallback.handleOutput(activity, output);
    }
}
