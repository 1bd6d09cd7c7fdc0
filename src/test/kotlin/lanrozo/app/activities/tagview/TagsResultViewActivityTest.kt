/*
 * Robolectric tests for the activity that shows tag collections. ctl sets the premium offer chance
 * and the paid flag, activates config, and builds the activity from a JSON input holding one tag
 * and any ready collections. That must all happen before the controller is created. Each test then
 * drives the lifecycle by hand and idles the main looper, so posted work runs at known points. The
 * tests check that collections are fetched behind a progress bar, that rows page and copy, and
 * when an interstitial shows.
 */
package lanrozo.app.activities.tagview

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gplibrary.soc.src.BillingClient
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.TestSupport
import lanrozo.app.appdata.room.tables.TagEntity
import lanrozo.app.billing.BillingManager
import lanrozo.app.callables.output.RelatedCollectionsTagData as C
import lanrozo.app.util.GeneralKTUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagsResultViewActivityTest {
    /**
     * Runs every task queued on the main looper. The Task and BillingClient stubs deliver only
     * through posts there, so nothing they start finishes without this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Reads the app's single interstitial counter, which keeps growing across activities within
     * one test; that is why the last test expects 1, then 2, then 2 again.
     */
    private fun ads() = App.instance.getInterstitialAd().shownCount

    /**
     * With the defaults this passes no collections, so the activity has to fetch collections for
     * "#Travel". A chance of 0.0 and an unpaid user keep the premium offer out of the way.
     */
    private fun ctl(cs: List<C> = listOf(), tag: String = "#Travel", chance: Double = 0.0, pro: Boolean = false) = run {
        TestSupport.setUp("premium_offer_chance" to chance)
        BillingClient.setPaidForTest(pro)
        TestSupport.activateConfig()
        val input = TagsResultViewActivityInput(TagEntity(listOf(TagEntity.TagRecord(tag))), cs)
        Robolectric.buildActivity(TagsResultViewActivity::class.java, Intent().putExtra("input", GeneralKTUtil.gson.toJson(input)))
    }

    private fun rv(a: TagsResultViewActivity) = a.findViewById<RecyclerView>(R.id.recyclerView)
    private fun texts(a: TagsResultViewActivity) = rv(a).let { r -> (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.tv_1).text.toString() } }
    /**
     * Returns null when no view carries the tag, so a test that waits for View.GONE keeps idling
     * until the bar exists and is hidden.
     */
    private fun bar(a: TagsResultViewActivity) = a.getCoordinatorView().findViewWithTag<ViewGroup>("TAG_RELATIVE_LAYOUT")?.getChildAt(0)?.visibility

    /**
     * Only onChanged is forwarded, so f runs on whole-set changes and not on range inserts.
     */
    private fun watch(a: TagsResultViewActivity, f: () -> Unit) = rv(a).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = f()
    })

    /**
     * The observer is attached after create but before start, so shown records the bar's
     * visibility at the moment the data lands; it stays null if onChanged never fires.
     */
    private fun fetched(tag: String): Pair<TagsResultViewActivity, Int?> {
        val c = ctl(tag = tag).create()
        var shown: Int? = null
        watch(c.get()) { shown = bar(c.get()) }
        val a = c.start().postCreate(null).resume().visible().get()
        TestSupport.idleUntil { bar(a) == View.GONE }
        return a to shown
    }

    @Test
    fun fetchesCollectionsOfFirstTagBehindProgress() {
        val (a, shown) = fetched("#Travel")
        assertEquals(View.VISIBLE, shown)
        assertEquals(listOf("#travel #wanderlust #adventure #explore", "#travel #travelgram #instatravel #vacation", "#travel #beach #ocean #summer"), texts(a))
        // An unknown tag must still end with the bar hidden, or the wait inside fetched never
        // ends.
        val (b, _) = fetched("#Nowhere")
        assertEquals(0, rv(b).adapter!!.itemCount)
    }

    @Test
    fun pagesPassedCollectionsCopiesAndRedrawsOnPremium() {
        // Tags are passed as "A0" and "#b", yet the row shows "#A0 #b": a missing # is added and
        // case is kept. The first page holds 10 of the 25 collections, and scrolling to position 9
        // brings the count to 20.
        val a = ctl((0 until 25).map { C(listOf("A$it", "#b")) }).setup().get()
        val r = rv(a)
        idle()
        assertEquals(10, r.adapter!!.itemCount)
        assertEquals("#A0 #b", texts(a)[0])
        r.scrollToPosition(9); idle()
        assertEquals(20, r.adapter!!.itemCount)
        r.scrollBy(0, 100000); idle()
        assertEquals(20, r.adapter!!.itemCount)
        r.scrollToPosition(0); idle()
        r.getChildAt(0).findViewById<View>(R.id.btn_copy).performClick(); idle()
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        // The copied text is lowercased ("#a0 #b") while the row shows "#A0 #b"; the bottom sheet
        // shows the same lowercased text.
        assertEquals("#a0 #b", clip)
        val sheet = a.getCoordinatorView().findViewWithTag<ViewGroup>("CopySummaryBottomSheetView")
        assertEquals("#a0 #b", (sheet.getChildAt(0) as TextView).text)
        var changed = 0
        watch(a) { changed++ }
        // Turning paid on and refreshing billing must cause exactly one full redraw.
        BillingClient.setPaidForTest(true); BillingManager.refresh(); idle()
        assertEquals(1, changed)
    }

    @Test
    fun openShowsAdAfterPurchaseFlowOrAtOnceButNotForPro() {
        // With chance 1.0 the count stays 0 until the looper runs, which matches a purchase flow
        // that ends only through a posted callback.
        ctl(chance = 1.0).create().start().postCreate(null)
        assertEquals(0, ads())
        idle()
        assertEquals(1, ads())
        // With chance 0 and collections passed in, the ad shows during setup itself, with no idle
        // needed; a paid user gets none.
        ctl(listOf(C(listOf("x")))).setup()
        assertEquals(2, ads())
        ctl(listOf(C(listOf("x"))), pro = true).setup()
        assertEquals(2, ads())
    }
}
