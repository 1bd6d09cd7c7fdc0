/*
 * Startup screen that checks Google Play services, fetches and activates Remote Config with
 * retries, and then decides where the user goes. Control runs from onPostCreate through
 * fetchRemoteConfig to checkAppStatus, then optionally through the walkthrough (whose result comes
 * back in onActivityResult) to showSplashPopupOrContinue and finally navigateToHome. At each
 * failure point a non-cancelable dialog offers to retry or closes the activity. retryCount,
 * cacheCleared, fetchIntervalSeconds and the handler keep state across fetch attempts within one
 * activity instance. The stored config version is compared with 119, and 119 is written back after
 * a successful fetch and activation.
 */
package lanrozo.app.activities.publicpage

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import hashtagmanager.app.R

import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.activities.homepage.HomePageActivity
import lanrozo.app.activities.walkthrough.WalkthroughActivity
import lanrozo.app.enums.PageDeepLinks
import lanrozo.app.firestore.sync.CloudConfigSync
import lanrozo.app.models.SplashPopup
import lanrozo.app.models.WalkthroughInfoContainer
import lanrozo.app.util.DimensionUtils
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.IntentUtil
import lanrozo.app.util.NetworkUtil
import lanrozo.app.util.PreferenceUtils
import lanrozo.app.util.StartupHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import startup.settings.StartupSettings

class SplashActivity : BaseActivity() {
    /**
     * Request code matched in onActivityResult to resume the flow after the walkthrough.
     */
    private val walkthroughRequestCode = 1106
    /**
     * Counts fetch attempts: raised before each network fetch, and failures are retried while it
     * is below 5, so a run makes at most five attempts before it is reset.
     */
    private var retryCount: Int = 0
    /**
     * Delayed retries are posted here; the no-argument Handler binds to the looper of the thread
     * creating the activity.
     */
    private val handler = Handler()
    /**
     * Minimum fetch interval in seconds for Remote Config: one hour normally, 0 when the cached
     * config must be bypassed.
     */
    private var fetchIntervalSeconds: Long = 60L * 60
    /**
     * Keeps cache clearing to at most once per activity instance, however many attempts bypass the
     * cache.
     */
    private var cacheCleared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Lets the splash layout draw behind the status bar, which is made transparent on Lollipop
        // and later.
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.statusBarColor = Color.TRANSPARENT
    }

    override val isToolbarEnabled: Boolean
        get() = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever result the walkthrough returns, the flow continues with fromWalkthrough set to
        // true.
        if (requestCode == walkthroughRequestCode) showSplashPopupOrContinue(true)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // When Play services are unavailable no config is fetched; resolvable errors show Google's
        // dialog, which finishes the splash when it is cancelled.
        if (checkPlayServices()) {
            GeneralKTUtil.initialize()
            fetchRemoteConfig()

        }
    }


    /**
     * Reached only when all attempts failed and the stored version differed from 119; Retry starts
     * a fresh run of attempts because retryCount was reset beforehand.
     */
    private fun showRefetchConfigDialog() {
        val listener = DialogInterface.OnClickListener { _, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    fetchRemoteConfig()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    finish()
                }
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.refetch_configs).setPositiveButton(R.string.retry, listener).setNegativeButton(R.string.cancel, listener)
        val dialog: Dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        if (!isFinishing) {
            dialog.show()
        }
    }


    /**
     * The popup type picks the action. The positive button on PLAY_STORE, OPEN_URL and
     * OPTIONAL_UPDATE opens its target and shows the same popup again, so the user stays on the
     * splash until choosing to go on or close. The negative button on PLAY_STORE and OPEN_URL
     * closes the app only for NEGATIVE_CLOSE and otherwise continues home.
     */
    private fun showSplashPopup(popup: SplashPopup, fromWalkThrough: Boolean) {
        // A null or blank negative label means the dialog has only the positive button, so the
        // negative branches for that popup cannot be reached.
        val hasNegativeButton = popup.negativeButton != null && popup.negativeButton.trim() != ""
        val listener = DialogInterface.OnClickListener { _, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    if (popup.type == "ONE_TIME") {
                        navigateToHome(fromWalkThrough)
                    } else if (popup.type == "PLAY_STORE") {
                        IntentUtil.openPlayStore(this@SplashActivity, popup.playStorePackage)
                        showSplashPopup(popup, fromWalkThrough)
                    } else if (popup.type == "OPEN_URL") {
                        IntentUtil.openUrl(this@SplashActivity, popup.url)
                        showSplashPopup(popup, fromWalkThrough)
                    } else if (popup.type == "APP_CLOSED") {
                        finish()
                    } else if (popup.type == "FORCE_UPDATE") {
                        IntentUtil.openPlayStore(this@SplashActivity, App.instance.packageName)
                        finish()
                    } else if (popup.type == "OPTIONAL_UPDATE") {
                        IntentUtil.openPlayStore(this@SplashActivity, App.instance.packageName)
                        showSplashPopup(popup, fromWalkThrough)
                    } else if (popup.type == "INFORMATION") {
                        navigateToHome(fromWalkThrough)
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> if (popup.type == "ONE_TIME") {
                    finish()
                } else if (popup.type == "PLAY_STORE") {
                    if ("NEGATIVE_CLOSE" == popup.negativeAction) {
                        finish()
                    } else if ("NEGATIVE_CONTINUE" == popup.negativeAction) {
                        navigateToHome(fromWalkThrough)
                    } else {
                        navigateToHome(fromWalkThrough)
                    }
                } else if (popup.type == "OPEN_URL") {
                    if ("NEGATIVE_CLOSE" == popup.negativeAction) {
                        finish()
                    } else if ("NEGATIVE_CONTINUE" == popup.negativeAction) {
                        navigateToHome(fromWalkThrough)
                    } else {
                        navigateToHome(fromWalkThrough)
                    }
                } else if (popup.type == "APP_CLOSED") {
                    finish()
                } else if (popup.type == "FORCE_UPDATE") {
                    finish()
                } else if (popup.type == "OPTIONAL_UPDATE") {
                    navigateToHome(fromWalkThrough)
                } else if (popup.type == "INFORMATION") {
                    navigateToHome(fromWalkThrough)
                }
            }
        }
        val builder = AlertDialog.Builder(this)
        if (!hasNegativeButton) {
            builder.setMessage(popup.message).setPositiveButton(popup.positiveButton, listener)
        } else {
            builder.setMessage(popup.message).setPositiveButton(popup.positiveButton, listener).setNegativeButton(popup.negativeButton, listener)
        }
        val dialog: Dialog = builder.create()
        // Not cancelable by back or outside touch, so only the buttons decide the next step.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Returns false for any result other than SUCCESS; the resolution dialog is shown only when
     * the error is user-resolvable.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,  /*PLAY_SERVICES_RESOLUTION_REQUEST*/2404) {
                    finish()
                }.show()
            }
            return false
        }
        return true
    }

    private fun showVersionMismatchDialog(versionMessage: String?) {
        // A null message, or one holding only characters up to a space, falls back to
        // R.string.version_mismatch.
        val message: String = if (versionMessage == null || versionMessage.trim { it <= ' ' } == "") getString(R.string.version_mismatch) else versionMessage
        val listener = DialogInterface.OnClickListener { _, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> finish()
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message).setPositiveButton(R.string.ok, listener)
        val dialog = builder.create()

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Shown when no network is available; Retry calls fetchRemoteConfig again, which checks the
     * network again.
     */
    private fun showConnectionCheckDialog() {
        val listener = DialogInterface.OnClickListener { _, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> fetchRemoteConfig()
                DialogInterface.BUTTON_NEGATIVE -> finish()
            }
        }
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.connection_check).setPositiveButton(R.string.retry, listener).setNegativeButton(R.string.cancel, listener)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        if (!isFinishing) dialog.show()
    }

    /**
     * Copies the stored mode, level, scope and source into StartupSettings first. A working status
     * of "N" blocks the app with the version dialog; otherwise startup tasks run in GlobalScope
     * without being awaited while the walkthrough or popup flow goes on.
     */
    private fun checkAppStatus() {
        StartupSettings.setMode(PreferenceUtils.getMode())
        StartupSettings.setLevel(PreferenceUtils.getLevel())
        StartupSettings.setScope(PreferenceUtils.getScope())
        StartupSettings.setSource(PreferenceUtils.getSource())
        if (PreferenceUtils.getAppWorkingStatus() == "N") showVersionMismatchDialog(PreferenceUtils.getAppWorkingMessage()) else {
            GlobalScope.launch {
                App.instance.runStartupTasks()
            }
            val info: WalkthroughInfoContainer? = PreferenceUtils.getWalkthroughInfo()
            if (info != null && info.showableAfterSplash()) {
                val intent = Intent(this, WalkthroughActivity::class.java)
                intent.action = "SPLASH"
                this.startActivityForResult(intent, walkthroughRequestCode)
            } else showSplashPopupOrContinue(false)
        }
    }

    /**
     * A stored popup is shown only when isConsistent holds; otherwise the user goes straight home.
     */
    private fun showSplashPopupOrContinue(fromWalkthrough: Boolean) {
        val pop = PreferenceUtils.getSplashPopup()
        if (pop != null && pop.isConsistent) showSplashPopup(pop, fromWalkthrough) else {
            navigateToHome(fromWalkthrough)
        }
    }

    /**
     * Navigation waits for the loadTimestamp callback. The splash's deep-link extra and the
     * walkthrough flag are passed on, and finish removes the splash from the back stack.
     */
    private fun navigateToHome(fromWalkThrough: Boolean) {
        DimensionUtils.loadTimestamp {
            DimensionUtils.setTimestamp(it)
            val intent = Intent(applicationContext, HomePageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            intent.putExtra(PageDeepLinks.getExtrasTag(), this@SplashActivity.intent.getStringExtra(PageDeepLinks.getExtrasTag()))
            intent.putExtra("FROM_WALKTHROUGH", fromWalkThrough)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Example with a stored version other than 119: attempt 1 uses interval 0, resets
     * CloudConfigSync and clears caches; failures retry every 2.5 s, and the fifth failure shows
     * the refetch dialog. With 119 stored and no forced refetch, attempts 1 and 2 use the one-hour
     * interval, attempt 3 onward uses 0 with caches cleared once, and the fifth failure goes on to
     * checkAppStatus with whatever config is active.
     */
    private fun fetchRemoteConfig() {
        if (NetworkUtil.isNetworkAvailable()) {
            retryCount++
            var showRetryDialog = false
            // Reset on each attempt so 0 applies only while the bypass condition below still
            // holds.
            fetchIntervalSeconds = 60L * 60
            // an outdated config version, repeated failures or a forced refetch bypass the fetch cache
            if (DimensionUtils.getConfigVersion() != 119 || retryCount > 2 || DimensionUtils.isForceRefetch()) {
                // Decides whether running out of attempts ends in the refetch dialog (version
                // differed) or in checkAppStatus.
                if (DimensionUtils.getConfigVersion() != 119) showRetryDialog = true
                if (!this.cacheCleared) {
                    if (DimensionUtils.getConfigVersion() != 119) CloudConfigSync.reset()
                    StartupHelper.clearCaches()
                    this.cacheCleared = true
                }
                fetchIntervalSeconds = 0
            }
            // Activation runs after the fetch whatever its outcome, and the attempt counts as
            // successful only when both tasks succeed.
            App.instance.getRemoteConfig().fetch(fetchIntervalSeconds)
                    .addOnCompleteListener(this) { task ->
                        App.instance.getRemoteConfig().activate().addOnCompleteListener(this) { activateTask ->
                            if (task.isSuccessful && activateTask.isSuccessful) {
                                // Clears the force flag and records version 119, so a later launch
                                // skips the forced cache bypass unless the force flag is set
                                // again.
                                DimensionUtils.setForceRefetch(false)
                                DimensionUtils.setConfigVersion(119)
                                checkAppStatus()
                            } else {
                                if (retryCount < 5) {
                                    // Removing pending callbacks keeps at most one retry queued.
                                    // The delayed retry is skipped if the activity is finishing or
                                    // destroyed (a recreated splash starts its own fetch).
                                    handler.removeCallbacksAndMessages(null)
                                    handler.postDelayed({
                                        if (!isFinishing && !isDestroyed) {
                                            fetchRemoteConfig()
                                        }
                                    }, 2500)
                                } else {
                                    // Reset so a retry from the dialog gets another full five
                                    // attempts.
                                    retryCount = 0
                                    if (showRetryDialog)
                                        showRefetchConfigDialog()
                                    else
                                        checkAppStatus()
                                }
                            }
                        }
                    }
        } else showConnectionCheckDialog()
    }


}
