/*
 * Checks behaviour shared by all activities on Robolectric: toolbar titles and back handling, the
 * copy summary sheet, the progress overlay's counting, gating actions behind the paid plan, the
 * purchase button, interstitial ads on stop, and which settings rows show. Two small activities
 * defined here cover the web toolbar and a screen that requires the paid plan. Each test starts
 * from TestSupport.setUp. Tests that need config values rewrite and activate the config before
 * launching.
 */
package lanrozo.app.activities

import android.app.Activity
import android.content.*
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import gplibrary.soc.src.BillingClient
import hashtagmanager.app.R
import lanrozo.app.*
import lanrozo.app.activities.homepage.HomePageActivity
import lanrozo.app.activities.publicpage.SplashActivity
import lanrozo.app.activities.tagview.*
import lanrozo.app.callables.output.RelatedCollectionsTagData
import lanrozo.app.customview.*
import lanrozo.app.customview.SettingsListItem.*
import lanrozo.app.enums.*
import lanrozo.app.util.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A minimal screen whose layout holds only the coordinator and a web toolbar, so the base
     * class has that toolbar to style.
     */
    class WebScreen : BaseActivity() {
        override val toolbarMode get() = ToolbarMode.WEB_VIEW
        override fun onCreate(b: Bundle?) {
            super.onCreate(b)
            setContentView(CoordinatorLayout(this).apply {
                id = R.id.coordinatorView
                // The navigation icon must exist before setup finishes, because the test checks
                // that a colour filter was put on it.
                addView(Toolbar(context).apply { id = R.id.toolbar_web_view; navigationIcon = GradientDrawable() })
            })
        }
    }

    /**
     * Requires the paid plan. When launched unpaid, it should finish and send the user to the
     * purchase screen.
     */
    class ProScreen : BaseActivity() {
        override fun requiresPro() = true
        override fun onCreate(b: Bundle?) { super.onCreate(b); setContentView(R.layout.activity_splash) }
    }

    @Before
    fun setUp() = TestSupport.setUp()

    /**
     * setup runs create, start, resume and visible, so views and listeners are in place when get
     * returns.
     */
    private inline fun <reified T : Activity> launch(i: Intent = Intent()) = Robolectric.buildActivity(T::class.java, i).setup().get()
    private val buy = BuyProActivity::class.java.name
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Takes the next started activity off the recorded queue, so each call sees a later start.
     * Returns null when none.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * Reads the title text view inside the toolbar that the given mode names.
     */
    private fun title(a: Activity, m: ToolbarMode) = a.findViewById<Toolbar>(m.getToolbarId()).findViewById<TextView>(R.id.tv_title).text.toString()
    /**
     * null when no copy summary sheet is showing.
     */
    private fun sheet(a: BaseActivity) = a.getCoordinatorView().findViewWithTag<ViewGroup>("CopySummaryBottomSheetView")
    /**
     * Writes the overrides and activates them at once, so values apply before the next launch.
     */
    private fun config(vararg o: Pair<String, Any>) { TestSupport.writeConfig(*o); TestSupport.activateConfig() }

    @Test
    fun toolbarModes() {
        // An empty tag entity and one collection of two tags are enough to open the result screen.
        val input = TagsResultViewActivityInput(lanrozo.app.appdata.room.tables.TagEntity(listOf()), listOf(RelatedCollectionsTagData(listOf("a", "b"))))
        val tags = launch<TagsResultViewActivity>(Intent().putExtra("input", GeneralKTUtil.gson.toJson(input)))
        assertEquals("Collections", title(tags, ToolbarMode.TITLE))
        assertEquals("Hashtag Manager", title(launch<HomePageActivity>(), ToolbarMode.MAIN_PAGE))
        // The splash has no title toolbar, so its window title is checked instead.
        assertEquals("Hashtag Manager", launch<SplashActivity>().title.toString())
        // The toolbar's back button finishes the result screen.
        tags.findViewById<View>(R.id.back_button).performClick()
        assertTrue(tags.isFinishing)
        // The base class tints the web toolbar's navigation icon, which leaves a colour filter on
        // it.
        assertNotNull(launch<WebScreen>().findViewById<Toolbar>(R.id.toolbar_web_view).navigationIcon!!.colorFilter)
    }

    @Test
    fun copySummary() {
        val home = launch<HomePageActivity>()
        // What copying n tags should show: input "T1" comes out lower-cased as "#t1".
        val t = (1..12).map { "#t$it" }
        fun copy(n: Int): String {
            App.instance.copyManager.copy(ViewTagCollectionData((1..n).map { ViewTagData("T$it") }))
            // Copies n tags, then reads the text view that is the sheet's first child.
            return (sheet(home)!!.getChildAt(0) as TextView).text.toString()
        }
        // Twelve tags are copied. The sheet shows only the first ten, while the clipboard holds
        // all twelve.
        assertEquals(t.take(10).joinToString(" "), copy(12))
        val clip = App.instance.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(t.joinToString(" "), clip.getItemAt(0).text)
        // One copy so far, so the counter that free-limit gating reads is 1.
        assertEquals(1, DimensionUtils.getCopyCount())
        // A second copy replaces the sheet text with the new tags.
        assertEquals("#t1 #t2 #t3", copy(3))
        // The first back press only closes the sheet. The second finishes the activity.
        home.onBackPressed()
        assertNull(sheet(home))
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun progressOverlay() {
        val home = launch<HomePageActivity>()
        // Two refreshes in a row must still leave only one overlay layout in the coordinator.
        home.refresh(); home.refresh(); idle()
        val cv = home.getCoordinatorView()
        assertEquals(1, (0 until cv.childCount).count { cv.getChildAt(it).tag == "TAG_RELATIVE_LAYOUT" })
        val bar = cv.findViewWithTag<ViewGroup>("TAG_RELATIVE_LAYOUT").getChildAt(0) as MyProgressDialog
        assertEquals(View.VISIBLE, bar.visibility)
        // One dismissal leaves one request open, so the bar stays visible.
        home.dismissProgressInActivity(); idle()
        assertEquals(View.VISIBLE, bar.visibility)
        // A forced dismissal hides the bar however many requests are open.
        home.dismissProgressInActivity(true); idle()
        assertEquals(View.GONE, bar.visibility)
        // The force reset the count to 0, so one show and one dismiss hide the bar again.
        home.refresh(); home.dismissProgressInActivity(); idle()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun proGating() {
        // Limit 2: with one copy done the action is allowed; with two it is refused and the
        // purchase screen opens.
        config("free_copy_limit" to 2)
        val home = launch<HomePageActivity>()
        val c = EUserActions.COPY_TAGS
        DimensionUtils.setCopyCount(1)
        assertTrue(home.isActionAllowed(c))
        // An allowed action starts nothing.
        assertNull(started(home))
        DimensionUtils.setCopyCount(2)
        assertFalse(home.isActionAllowed(c))
        assertEquals(buy, started(home))
        // Unpaid, a screen that requires the paid plan finishes at once and opens the purchase
        // screen.
        launch<ProScreen>().let { assertTrue(it.isFinishing); assertEquals(buy, started(it)) }
        // Once paid, the copy limit no longer applies and the pro screen stays open.
        BillingClient.setPaidForTest(true)
        assertTrue(home.isActionAllowed(c))
        assertFalse(launch<ProScreen>().isFinishing)
    }

    @Test
    fun purchaseFlow() {
        val button = launch<BuyProActivity>().findViewById<View>(R.id.btn_purchase)
        // While unpaid, a purchase attempt leaves the premium state false.
        button.performClick(); idle()
        assertEquals(false, App.instance.getPremiumState().value)
        BillingClient.setPaidForTest(true)
        // When the purchase succeeds, the same click turns premium on.
        button.performClick(); idle()
        assertEquals(true, App.instance.getPremiumState().value)
    }

    @Test
    fun stopAds() {
        // Frequency 2 shows an ad on every second stop, so four stops give two ads.
        config("stop_ad_frequency" to 2)
        val ad = App.instance.getInterstitialAd()
        // Each round builds a fresh home activity and takes it through pause and stop.
        fun stops(n: Int) = repeat(n) { Robolectric.buildActivity(HomePageActivity::class.java).setup().pause().stop() }
        stops(4)
        assertEquals(2, ad.shownCount)
        // Paid users see no ads, so four more stops leave the count at 2.
        BillingClient.setPaidForTest(true)
        stops(4)
        assertEquals(2, ad.shownCount)
    }

    @Test
    fun settingsVisibility() {
        // An empty FAQ address hides the FAQ row; a set address shows it.
        config("faq_url" to "")
        assertFalse(FAQ.isVisible)
        // The upgrade row shows while unpaid and hides once paid. The rate row stays visible when
        // paid.
        assertTrue(UPGRADE_TO_PRO.isVisible)
        config("faq_url" to "https://x.org/faq")
        assertTrue(FAQ.isVisible)
        BillingClient.setPaidForTest(true)
        assertFalse(UPGRADE_TO_PRO.isVisible)
        assertTrue(RATE.isVisible)
    }
}
