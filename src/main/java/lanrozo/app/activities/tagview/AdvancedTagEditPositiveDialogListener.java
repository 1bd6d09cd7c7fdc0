/*
 * Passes dialog clicks to the activity's static handlePositiveDialogClick with the dialog, the
 * button code in which and the captured activity; it does no filtering by which itself.
 */
package lanrozo.app.activities.tagview;

import android.content.DialogInterface;

public final class AdvancedTagEditPositiveDialogListener implements DialogInterface.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditPositiveDialogListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        AdvancedTagGenerateEditActivity.handlePositiveDialogClick(activity, dialog, which);
    }
}
