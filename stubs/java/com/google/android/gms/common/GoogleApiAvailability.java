// Stand-in for Play services' availability check (not served on Maven Central). This machine has
// no Play services to ask, so it answers SUCCESS unless a test sets another code in availability.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** Missing (1), outdated (2) and disabled (3) services are the ones a user can fix. */
    public boolean isUserResolvableError(int errorCode) {
        return errorCode >= 1 && errorCode <= 3;
    }

    /**
     * requestCode is ignored and no button is given; Play services' dialog has one that starts the
     * fix under that code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .create();
    }
}
