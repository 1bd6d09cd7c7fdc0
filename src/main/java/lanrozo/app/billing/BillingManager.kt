/*
 * Bridges the billing client and the app. Paid state is queried on demand and pushed into App, and
 * screen stops are counted to space out interstitial ads.
 */
package lanrozo.app.billing

import android.content.Intent
import gplibrary.soc.src.BillingClient
import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.activities.BuyProActivity
import lanrozo.app.enums.EUserActions
import lanrozo.app.util.AdConfig

object BillingManager {
    /**
     * Held in memory only, so counting starts over in a new process.
     */
    private var stopCount = 0

    fun isPro(): Boolean = BillingClient.queryPaid()

    fun refresh() {
        App.instance.setPremium(isPro())
    }

    fun showPurchase(activity: BaseActivity, action: EUserActions) {
        activity.startActivity(Intent(activity, BuyProActivity::class.java))
    }

    /** The screen hears of the flow's end through onBillingFlowFinished. */
    fun startPurchaseFlow(activity: BaseActivity) {
        BillingClient.launchPurchaseFlow(activity)
    }

    /** Every stopAdFrequency-th stop of a screen shows the interstitial to a non-pro user. */
    fun onActivityStopped(activity: BaseActivity) {
        // Example: with a frequency of 3, the third, sixth and ninth stops show the ad.
        stopCount++
        if (stopCount % AdConfig.stopAdFrequency.get() == 0) App.instance.showInterstitialAd(activity)
    }
}
