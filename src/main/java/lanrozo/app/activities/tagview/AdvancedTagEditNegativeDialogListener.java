/*
 * Passes dialog clicks to the activity's static handleNegativeDialogClick with the dialog, the
 * button code in which and the captured activity; it does no filtering by which itself.
 */
package lanrozo.app.activities.tagview;

import android.content.DialogInterface;

public final class AdvancedTagEditNegativeDialogListener implements DialogInterface.OnClickListener {
    public final AdvancedTagGenerateEditActivity activity;

    public AdvancedTagEditNegativeDialogListener(final AdvancedTagGenerateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        AdvancedTagGenerateEditActivity.handleNegativeDialogClick(activity, dialog, which);
    }
}
