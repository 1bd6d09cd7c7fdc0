/*
 * Drives the splash screen through its startup paths: a normal launch to home, a config version
 * mismatch, a failing fetch with and without an active config, no network, a stopped app, the
 * walkthrough, config-defined popups, and Play services errors. Each launch clears the recorded
 * dialogs, so dialog() sees only that launch's dialogs. It also idles the main looper so queued
 * startup work has run. Tests change the config by writing a new file and setting force-refetch.
 * Navigation is read from the next started intent: by class name, or by the opened address for
 * view intents.
 */
package lanrozo.app.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.GoogleApiAvailability
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.TestSupport
import lanrozo.app.activities.homepage.HomePageActivity
import lanrozo.app.activities.publicpage.SplashActivity
import lanrozo.app.activities.walkthrough.WalkthroughActivity
import lanrozo.app.enums.PageDeepLinks
import lanrozo.app.util.DimensionUtils
import lanrozo.app.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import startup.settings.StartupSettings
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun setUp() = TestSupport.setUp()

    private fun launch(intent: Intent = Intent()): SplashActivity {
        // Clears dialogs from an earlier launch in the same test, so a null check means this
        // launch showed none.
        ShadowDialog.reset()
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A view intent has no component, so the opened address is returned instead of a class name.
     */
    private fun next(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.let { it.component?.className ?: it.dataString }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun message() = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Idles after the click, so the button's follow-up, such as starting home, has run before
     * asserting.
     */
    private fun click(which: Int) {
        dialog()!!.getButton(which).performClick()
        idle()
    }

    private val home = HomePageActivity::class.java.name

    /** A new config file, read at the next launch since force-refetch bypasses the fetch cache. */
    private fun reconfigure(vararg overrides: Pair<String, Any>) {
        // Writing alone is not enough when a config is already held; setting the flag makes the
        // next launch fetch this file.
        TestSupport.writeConfig(*overrides)
        DimensionUtils.setForceRefetch(true)
    }

    @Test
    fun launchReachesHomeWithDeepLinkAndStartupSettings() {
        // Force-refetch makes this launch read the config file, which supplies the startup
        // settings checked below.
        DimensionUtils.setForceRefetch(true)
        val splash = launch(Intent().putExtra(PageDeepLinks.getExtrasTag(), "top"))
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(home, intent.component!!.className)
        // The deep-link extra reaches home unchanged, and home is told it did not come from the
        // walkthrough.
        assertEquals("top", intent.getStringExtra(PageDeepLinks.getExtrasTag()))
        assertFalse(intent.getBooleanExtra("FROM_WALKTHROUGH", true))
        assertTrue(splash.isFinishing)
        // A successful fetch stores config version 119 and clears the force flag.
        assertEquals(119, DimensionUtils.getConfigVersion())
        assertFalse(DimensionUtils.isForceRefetch())
        // The four startup values are copied from config into StartupSettings.
        assertEquals(listOf("standard", "2", "all", "remote_config"),
            listOf(StartupSettings.mode, StartupSettings.level, StartupSettings.scope, StartupSettings.source))
    }

    @Test
    fun versionMismatchResetsConfigAndRetriesFiveTimesBeforeAskingToRefetch() {
        // An FAQ address is activated first, so the reset shows: after the mismatch, the address
        // reads as empty.
        TestSupport.setUp("faq_url" to "https://faq")
        TestSupport.activateConfig()
        // A file in the cache directory shows whether caches were cleared.
        val cached = File(App.instance.cacheDir, "old").apply { writeText("x") }
        val goodConfig = System.getProperty("remote.config.file")
        // Points fetching at a file that does not exist, so every fetch fails.
        System.setProperty("remote.config.file", "missing.json")
        // A stored version of 100 counts as a mismatch, so the splash resets the config and clears
        // caches before fetching.
        DimensionUtils.setConfigVersion(100)
        val splash = launch()
        assertEquals("", PreferenceUtils.getFaqUrl())
        assertFalse(cached.exists())
        // The first attempt runs at launch and four more follow, 2.5 s of looper time apart. Only
        // after the fifth failure does the refetch dialog show.
        repeat(4) {
            assertNull(dialog())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        }
        assertEquals(splash.getString(R.string.refetch_configs), message())
        // The good file is restored before the retry tap, so the next fetch succeeds and home
        // opens.
        System.setProperty("remote.config.file", goodConfig)
        click(BUTTON_POSITIVE)
        assertEquals(home, next(splash))
    }

    @Test
    fun cachedConfigIsUsedWhileFreshAndRepeatedFailuresGoOnWithoutDialog() {
        // A config is active and the stored version matches it, so a failing fetch can fall back
        // on what is held.
        TestSupport.activateConfig()
        DimensionUtils.setConfigVersion(119)
        val cached = File(App.instance.cacheDir, "old").apply { writeText("x") }
        System.setProperty("remote.config.file", "missing.json")
        // With a usable active config the failure does not matter: home opens and caches are kept.
        assertEquals(home, next(launch()))
        assertTrue(cached.exists())

        // With nothing active, all retries fail, yet no dialog shows. Caches are cleared and home
        // still opens.
        App.instance.getRemoteConfig().reset()
        val splash = launch()
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)) }
        assertNull(dialog())
        assertFalse(cached.exists())
        assertEquals(home, next(splash))
    }

    @Test
    fun noNetworkAsksToRetryOrCancel() {
        // Removing the active network makes the availability check report offline.
        val connectivity = shadowOf(App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The original network info is saved first, so it can be restored for the retry.
        val network = (App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val splash = launch()
        assertEquals(splash.getString(R.string.connection_check), message())
        connectivity.setActiveNetworkInfo(network)
        // Retrying with the network back goes on to home.
        click(BUTTON_POSITIVE)
        assertEquals(home, next(splash))

        connectivity.setActiveNetworkInfo(null)
        val closed = launch()
        // Cancel closes the splash instead.
        click(BUTTON_NEGATIVE)
        assertTrue(closed.isFinishing)
    }

    @Test
    fun stoppedAppShowsItsMessageOrTheDefaultAndOkCloses() {
        // Status "N" stops the app and shows the configured message. OK finishes without opening
        // anything.
        reconfigure("app_working_status" to "N", "app_working_message" to "Gone for now")
        val splash = launch()
        assertEquals("Gone for now", message())
        click(BUTTON_POSITIVE)
        assertTrue(splash.isFinishing)
        assertNull(next(splash))

        // A blank message falls back to the built-in version-mismatch text.
        reconfigure("app_working_status" to "N", "app_working_message" to "  ")
        assertEquals(launch().getString(R.string.version_mismatch), message())
    }

    @Test
    fun walkthroughRunsForResultThenHomeKnowsItCameFromThere() {
        // Written before the first launch, so that launch's fetch reads it without force-refetch.
        TestSupport.writeConfig("walkthrough_info" to """{"showAfterSplash":true,"pages":["Welcome"]}""")
        val splash = launch()
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(WalkthroughActivity::class.java.name, started.intent.component!!.className)
        // The walkthrough is started for a result, and its action tells it that it came from the
        // splash.
        assertEquals("SPLASH", started.intent.action)
        val walkthrough = Robolectric.buildActivity(WalkthroughActivity::class.java, started.intent).setup().get()
        // The page text from config appears in the walkthrough's first text view.
        assertEquals("Welcome", walkthrough.findViewById<TextView>(R.id.tv_1).text.toString())
        walkthrough.findViewById<android.view.View>(R.id.btn_done).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).resultCode)
        // The result is fed back to the splash by hand, because Robolectric does not deliver it
        // between separately built activities.
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        // Home is then started with FROM_WALKTHROUGH set to true.
        assertTrue(shadowOf(splash).nextStartedActivity.getBooleanExtra("FROM_WALKTHROUGH", false))
    }

    @Test
    fun splashPopupButtonsActByType() {
        // The store address prefix that the PLAY_STORE and FORCE_UPDATE popups open.
        val market = "market://details?id="
        // type, negative action, button pressed, what follows: home, finish, or the opened address (dialog shown again)
        val cases = listOf(
            listOf("ONE_TIME", "", BUTTON_POSITIVE, home), listOf("ONE_TIME", "", BUTTON_NEGATIVE, "finish"),
            listOf("PLAY_STORE", "", BUTTON_POSITIVE, market + "pkg"), listOf("PLAY_STORE", "NEGATIVE_CLOSE", BUTTON_NEGATIVE, "finish"),
            listOf("PLAY_STORE", "", BUTTON_NEGATIVE, home), listOf("OPEN_URL", "", BUTTON_POSITIVE, "https://x.y"),
            listOf("OPEN_URL", "NEGATIVE_CONTINUE", BUTTON_NEGATIVE, home), listOf("APP_CLOSED", "", BUTTON_POSITIVE, "finish"),
            listOf("FORCE_UPDATE", "", BUTTON_POSITIVE, "finish"), listOf("OPTIONAL_UPDATE", "", BUTTON_NEGATIVE, home),
            listOf("INFORMATION", "", BUTTON_POSITIVE, home)
        )
        // Each case writes a popup with that type and negative action, launches the splash, and
        // presses one button.
        for ((type, action, button, expected) in cases) {
            // Every popup carries both a package and a URL, so each type finds the field it needs.
            reconfigure("splash_popup" to """{"message":"Hi","positiveButton":"Yes","negativeButton":"No","negativeAction":"$action","type":"$type","playStorePackage":"pkg","url":"https://x.y"}""")
            val splash = launch()
            assertEquals("Hi", message())
            click(button as Int)
            val opened = next(splash)
            // A finish case closes the splash and a home case opens home. Otherwise the address
            // was opened and the dialog is still up for when the user returns.
            when (expected) {
                "finish" -> assertTrue(type.toString(), splash.isFinishing)
                home -> assertEquals(type.toString(), home, opened)
                else -> assertEquals(expected, opened).also { assertTrue(dialog()!!.isShowing) }
            }
            // Force update ignores the configured package and opens the store page for this app
            // itself.
            if (type == "FORCE_UPDATE") assertEquals(market + splash.packageName, opened)
        }
        // A blank negative label hides the negative button.
        reconfigure("splash_popup" to """{"message":"Hi","positiveButton":"Yes","negativeButton":" ","type":"INFORMATION"}""")
        launch()
        assertFalse(dialog()!!.getButton(BUTTON_NEGATIVE).isShown)
        // A popup without a message is inconsistent, so the splash skips it and goes home.
        reconfigure("splash_popup" to """{"positiveButton":"Yes","type":"INFORMATION"}""")
        assertEquals(home, next(launch()))
    }

    @Test
    fun missingPlayServicesShowItsDialogWhenResolvable() {
        // With this code the error dialog shows, and cancelling it finishes the splash.
        GoogleApiAvailability.getInstance().availability = 1
        val splash = launch()
        ShadowDialog.getLatestDialog().cancel()
        idle()
        assertTrue(splash.isFinishing)

        // With this code no dialog shows and nothing is started, so the splash stays where it is.
        GoogleApiAvailability.getInstance().availability = 9
        val stuck = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(next(stuck))
    }
}
