/*
 * Base activity for the app's screens: it logs each lifecycle step to Crashlytics, checks paid
 * actions against BillingManager, and wires insets, toolbar, back button and the copy summary
 * sheet after the subclass has set its content. Subclasses override toolbarMode, requiresPro and
 * isToolbarEnabled to change behaviour. getCoordinatorView looks up R.id.coordinatorView once and
 * caches it. Progress display, insets and the copy summary sheet all use that cached layout, so
 * every layout shown by a subclass must have it as its top view. Copy summary events from the
 * app's copy manager are observed with this activity as owner, and each one shows the first N tags
 * of a collection.
 */
package lanrozo.app.activities

import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import gplibrary.soc.src.BillingRefreshListener

import hashtagmanager.app.R

import lanrozo.app.App
import lanrozo.app.billing.BillingManager
import lanrozo.app.customview.CopySummaryHelper
import lanrozo.app.customview.ViewTagCollectionData
import lanrozo.app.enums.EUserActionType
import lanrozo.app.enums.EUserActions
import lanrozo.app.enums.ToolbarMode
import lanrozo.app.util.AdConfig
import lanrozo.app.util.DimensionUtils
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.WindowInsetHelper
import lanrozo.app.util.extensions.toTagText
import lanrozo.app.viewmodels.ProgressViewModel

import kotlin.math.min

@Suppress("MemberVisibilityCanBePrivate")
open class BaseActivity : AppCompatActivity(), BillingRefreshListener {
    /**
     * Progress state scoped to this activity through viewModels(), used by refresh and
     * dismissProgressInActivity to show or hide progress inside the coordinator layout.
     */
    val viewModel: ProgressViewModel by viewModels()

    /**
     * NONE makes setupToolbar do nothing and sends setTitle to the platform title.
     */
    protected open val toolbarMode: ToolbarMode get() = ToolbarMode.NONE

    /**
     * Filled lazily by getCoordinatorView and reused afterwards.
     */
    private var coordinatorLayout: CoordinatorLayout? = null

    open val isToolbarEnabled: Boolean
        get() = true

    private fun setupBackButton() {
        val backButton: View? = findViewById(R.id.back_button)
        backButton?.setOnClickListener { onBackPressed() }
    }

    fun showBasicMessageDialog(resourceId: Int, activityTitle: String? = null) {
        val message = getString(resourceId)
        showBasicMessageDialog(message, activityTitle)
    }

    protected open fun requiresPro(): Boolean {
        return false
    }

    fun showBasicMessageDialog(message: String, activityTitle: String? = null) {
        GeneralKTUtil.showMessageDialog(message, this, activityTitle)
    }

    /**
     * Returns true for free actions and for pro users; for others, a COPY action passes while the
     * copy count is below AdConfig.freeCopyLimit, and any other paid type opens the purchase flow
     * and returns false. Example: limit 5, count 4 gives true; count 5 shows the purchase screen
     * and gives false.
     */
    fun isActionAllowed(eUserActions: EUserActions): Boolean {
        if (!eUserActions.isFree) {
            if (!BillingManager.isPro()) {
                // copies stay free until the configured limit is reached
                if (eUserActions.type != EUserActionType.COPY || DimensionUtils.getCopyCount() >= AdConfig.freeCopyLimit.get()) {
                    BillingManager.showPurchase(this, eUserActions)
                    return false
                }
            }

        }
        return true

    }

    override fun onBillingRefresh() {
        BillingManager.refresh()
    }

    fun dismissProgressInActivity(forceClose: Boolean = false) {
        viewModel.dismissProgress(getCoordinatorView(), forceClose)
    }

    fun refresh() {
        viewModel.showProgress(getCoordinatorView())
    }

    /**
     * Throws IllegalStateException when the current layout has no R.id.coordinatorView, so it must
     * not be called before setContentView.
     */
    fun getCoordinatorView(): ViewGroup {
        if (coordinatorLayout == null) {
            coordinatorLayout = findViewById(R.id.coordinatorView)
        }
        return coordinatorLayout ?: throw IllegalStateException("Need coordinator as top layout")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * An open copy summary sheet, found by its tag in the coordinator, is removed first; only when
     * none is attached does back behave normally.
     */
    override fun onBackPressed() {
        val copySummary = getCoordinatorView().findViewWithTag<ViewGroup>("CopySummaryBottomSheetView")
        if (copySummary != null) {
            getCoordinatorView().removeView(copySummary)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} created")
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} destroyed")
    }

    override fun onPause() {
        super.onPause()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} paused")
    }

    /**
     * Insets, toolbar and back button are set up here rather than in onCreate because the
     * subclass's content view exists only after its onCreate has run; the copy summary observer is
     * registered last.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        WindowInsetHelper.applyInsets(getCoordinatorView(), this)

        setupToolbar()
        setupBackButton()
        super.onPostCreate(savedInstanceState)
        App.instance.copyManager.copySummaryEvent.observe(this) { this.copyFirstTags(it) }
    }

    /**
     * Shows at most the requested count of tags: a list of 10 with count 3 gives the first 3, with
     * count 20 all 10, since min keeps subList inside the list.
     */
    private fun copyFirstTags(it: Pair<ViewTagCollectionData, Int>) {
        CopySummaryHelper.show(
                this,
                it.first.list
                        .subList(0, min(it.second, it.first.list.size))
                        .map { tdata -> tdata.tag.toTagText() }
        )
    }

    /**
     * WEB_VIEW tints the navigation icon grayish, with BlendModeColorFilter on Android Q and later
     * and the PorterDuff call before it; TITLE and TITLE_CENTERED copy the activity title into the
     * toolbar's tv_title view.
     */
    private fun setupToolbar() {
        if (toolbarMode != ToolbarMode.NONE) {
            val toolbar: Toolbar = findViewById(toolbarMode.getToolbarId())
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (toolbarMode) {
                ToolbarMode.WEB_VIEW -> {
                    if (supportActionBar != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            toolbar.navigationIcon?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(this, R.color.grayish), BlendMode.SRC_ATOP)
                        } else
                            @Suppress("DEPRECATION") toolbar.navigationIcon?.setColorFilter(ContextCompat.getColor(this, R.color.grayish), PorterDuff.Mode.SRC_ATOP)
                    }

                }
                ToolbarMode.TITLE,
                ToolbarMode.TITLE_CENTERED ->
                    if (supportActionBar != null)
                        toolbar.findViewById<TextView>(R.id.tv_title).text = title
                ToolbarMode.MAIN_PAGE -> {
                }
                else -> {
                }


            }
        }
    }

    /**
     * Checked on every resume, so a screen that needs pro sends a non-pro user to BuyProActivity
     * and closes itself even when returning from the background.
     */
    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} resumed")
        if (requiresPro() && !BillingManager.isPro()) {
            val intent = Intent(this, BuyProActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} started")
    }

    /**
     * runCatching keeps a failure in the billing hook from stopping super.onStop; the hook runs
     * only when stopAdFrequency is above zero.
     */
    override fun onStop() {
        runCatching {
            if (AdConfig.stopAdFrequency.get() > 0)
                BillingManager.onActivityStopped(this)
        }
        super.onStop()
        FirebaseCrashlytics.getInstance().log("${this::class.java.canonicalName} stopped")
    }

    /**
     * In these modes the text goes into the toolbar's tv_title view, so the layout must contain
     * the mode's toolbar with that view; MAIN_PAGE is handled here although setupToolbar does
     * nothing for it.
     */
    override fun setTitle(title: CharSequence?) {
        if (toolbarMode == ToolbarMode.TITLE
                || toolbarMode == ToolbarMode.MAIN_PAGE
                || toolbarMode == ToolbarMode.TITLE_CENTERED)
            findViewById<Toolbar>(toolbarMode.getToolbarId()).findViewById<TextView>(R.id.tv_title).text = title
        else
            super.setTitle(title)
    }

    companion object
}
