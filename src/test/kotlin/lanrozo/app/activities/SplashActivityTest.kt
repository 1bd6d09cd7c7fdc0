package lanrozo.app.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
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

    private fun launch(intent: Intent = Intent()): SplashActivity =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    private fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun message(dialog: AlertDialog) = shadowOf(dialog).let { dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString() }

    private fun click(which: Int) {
        dialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchReachesHomeWithDeepLinkAndStartupSettings() {
        DimensionUtils.setForceRefetch(true)
        val splash = launch(Intent().putExtra(PageDeepLinks.getExtrasTag(), "top"))
        TestSupport.idleUntil { splash.isFinishing }
        val home = nextStarted(splash)!!
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        assertEquals("top", home.getStringExtra(PageDeepLinks.getExtrasTag()))
        assertFalse(home.getBooleanExtra("FROM_WALKTHROUGH", true))
        assertEquals(119, DimensionUtils.getConfigVersion())
        assertFalse(DimensionUtils.isForceRefetch())
        assertEquals(listOf("standard", "2", "all", "remote_config"),
            listOf(StartupSettings.mode, StartupSettings.level, StartupSettings.scope, StartupSettings.source))
    }
}
