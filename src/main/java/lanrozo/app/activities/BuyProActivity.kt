/*
 * Opens a purchase screen whose button hands the activity to BillingManager.startPurchaseFlow.
 * When the billing flow ends, refresh rereads the paid state and posts it into App's premium
 * LiveData.
 */
package lanrozo.app.activities

import android.os.Bundle
import android.view.View
import hashtagmanager.app.R
import lanrozo.app.billing.BillingManager
import lanrozo.app.enums.ToolbarMode

/** The purchase screen: its button starts the purchase flow. */
class BuyProActivity : BaseActivity() {
    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.TITLE_CENTERED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_pro)
        findViewById<View>(R.id.btn_purchase).setOnClickListener { BillingManager.startPurchaseFlow(this) }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Set after creation finishes, so it replaces any title set during onCreate.
        title = getString(R.string.upgrade_to_pro)
    }

    override fun onBillingFlowFinished() {
        BillingManager.refresh()
    }
}
