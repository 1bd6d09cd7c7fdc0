// Stand-in for a Play services interstitial ad (not served on Maven Central; no ad service here):
// show puts up a plain placeholder dialog and records that it showed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {
    public int shownCount = 0;

    public void show(Activity activity) {
        shownCount++;
        new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
    }
}
