/*
 * Robolectric tests for the tag list adapters, the autocomplete adapter and joinTags. Each test
 * runs inside a HomePageActivity that is built after masked_tag_limit is set to 0. setUp adds a
 * bare RecyclerView to the coordinator so holders can be created and bound by hand, without
 * layout. Chip checks and the app's tagSelectionManager share one selection state, so the tests
 * flip one side and read the other.
 */
package lanrozo.app.adapters

import android.view.MotionEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.TestSupport
import lanrozo.app.activities.homepage.HomePageActivity
import lanrozo.app.customview.ViewTagData
import lanrozo.app.customview.ViewTagJoinerKt.joinTags
import lanrozo.app.enums.SortOrder
import lanrozo.app.models.TopTagsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class TagListsTest {
    private lateinit var activity: HomePageActivity
    private lateinit var recyclerView: RecyclerView
    /**
     * A getter, so every read goes back to the app's current manager.
     */
    private val selection get() = App.instance.tagSelectionManager()

    @Before
    fun setUp() {
        TestSupport.setUp("masked_tag_limit" to 0)
        TestSupport.activateConfig()
        activity = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.getCoordinatorView().addView(recyclerView)
    }

    /**
     * Sets the adapter first, then creates a holder of view type 0 with recyclerView as its parent
     * and binds it at p. The holder is never laid out.
     */
    private fun <H : RecyclerView.ViewHolder> bind(a: RecyclerView.Adapter<H>, p: Int): H {
        recyclerView.adapter = a
        return a.onCreateViewHolder(recyclerView, 0).also { a.onBindViewHolder(it, p) }
    }

    /**
     * Returns visibility in a fixed order: text, popularity bar, placeholder, spinner.
     */
    private fun vis(h: RecyclerView.ViewHolder) =
        listOf(R.id.tv_1, R.id.progress, R.id.progressPH, R.id.progress_bar).map { h.itemView.findViewById<android.view.View>(it).visibility }

    @Test
    fun analyzeRowsMaskSpinnerAndSelection() {
        // The tag is selected without its #, yet the "#travel" row shows as checked, so matching
        // ignores the leading #.
        selection.selectTag("travel")
        val a = TagAnalyzeAdapter(activity, listOf(
            TagAnalyzeContentAdapterElement("#travel", 6, 0.5, false),
            TagAnalyzeContentAdapterElement("beach", 5, 0.3, true),
            TagAnalyzeContentAdapterElement("sea", 3, -1.0, false)), true)
        val h = bind(a, 0)
        assertEquals("#travel", h.chipView.text.toString())
        assertEquals("6", h.countText.text.toString())
        // Popularity 0.5 becomes progress 50.
        assertEquals(50, h.progressBar.progress)
        assertTrue(h.chipView.isChecked)
        // A row with known popularity that is not masked shows its text and bar; the placeholder
        // and spinner stay gone.
        assertEquals(listOf(VISIBLE, VISIBLE, GONE, GONE), vis(h))
        val m = bind(a, 1)
        // "beach" is flagged for masking and is masked under limit 0: the row shows a placeholder
        // instead of the bar. After the limit is raised to 2 and activated, the same row reads
        // "#beach".
        assertEquals("#b****", m.chipView.text.toString())
        assertFalse(m.chipView.isChecked)
        assertEquals(listOf(VISIBLE, GONE, VISIBLE, GONE), vis(m))
        // Popularity -1.0 hides the text and bar and shows only the spinner.
        assertEquals(listOf(GONE, GONE, GONE, VISIBLE), vis(bind(a, 2)))
        TestSupport.writeConfig("masked_tag_limit" to 2)
        TestSupport.activateConfig()
        assertEquals("#beach", bind(a, 1).chipView.text.toString())

        // Unchecking the chip clears the shared selection, and "travel" drops out of
        // getUnexcludedTags, which lists names without #.
        h.chipView.isChecked = false
        assertFalse(selection.isTagSelected("travel"))
        assertEquals(listOf("beach", "sea"), a.getUnexcludedTags())
        // A bare ACTION_UP at (1,1) is expected to check the chip again, and "travel" returns at
        // the head of the list in row order.
        h.chipView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(h.chipView.isChecked && selection.isTagSelected("travel"))
        assertEquals(listOf("travel", "beach", "sea"), a.getUnexcludedTags())
    }

    @Test
    fun topTagsOrderSortAndSelect() {
        val a = TopTagsAdapter(activity)
        // Each model is built from tag, order and popularity. Row 1 shows order 1 as "2",
        // popularity 0.9 as 90, and "beach" as "#beach".
        a.setData(listOf(TopTagsModel("travel", 0, 0.5), TopTagsModel("beach", 1, 0.9), TopTagsModel("sea", 2, 0.1)))
        val h = bind(a, 1)
        assertEquals(listOf("2", 90, "#beach", false),
            listOf(h.orderText.text.toString(), h.progressBar.progress, h.chipView.text.toString(), h.chipView.isChecked))
        // Rebinds each position, so the text comes from the adapter's current order and not from
        // held views.
        fun rows() = (0..2).map { bind(a, it).chipView.text.toString() }
        // By popularity, top to bottom, the values 0.9, 0.5 and 0.1 give beach, travel, sea;
        // BOTTOM_TOP reverses that.
        a.updateSortType(ETopTagsSortType.POPULARITY)
        a.updateSortOrder(SortOrder.TOP_BOTTOM)
        assertEquals(listOf("#beach", "#travel", "#sea"), rows())
        a.updateSortOrder(SortOrder.BOTTOM_TOP)
        assertEquals(listOf("#sea", "#travel", "#beach"), rows())
        // DEFAULT restores the order field (0, 1, 2) even though BOTTOM_TOP is still set.
        a.updateSortType(ETopTagsSortType.DEFAULT)
        assertEquals(listOf("#travel", "#beach", "#sea"), rows())
        // h still holds the first holder, bound to "beach". Checking it selects "beach", and a
        // fresh bind shows that state.
        h.chipView.isChecked = true
        assertTrue(selection.isTagSelected("beach"))
        assertTrue(bind(a, 1).chipView.isChecked)
    }

    @Test
    fun autoCompleteSearchFilterAndView() {
        val a = TagAutoCompleteAdapter(activity)
        val r = AtomicReference<List<String>>()
        // The callback gets the HTTP response, and the tag names are read from its body. ApiServer
        // sorts matches by popularity, highest first, so the expected order follows the data's
        // popularity.
        a.searchTags("trav", { r.set(it.body()!!.tags.map { t -> t.tag }) })
        TestSupport.idleUntil { r.get() != null }
        assertEquals(listOf("travel", "travelgram", "instatravel"), r.get())
        a.filter.filter("beach")
        // Filtering finishes off the calling thread, so the test waits until suggestions arrive.
        TestSupport.idleUntil { a.count > 0 }
        val v = a.getView(0, null, recyclerView)
        val bar = v.findViewById<ProgressBar>(R.id.progress)
        assertEquals("beach", v.findViewById<TextView>(R.id.tv_1).text.toString())
        // The expected progress uses the same double product and truncation as a conversion of
        // 0.69 would.
        assertEquals((0.69 * 100).toInt() to VISIBLE, bar.progress to bar.visibility)
        a.suggestions = listOf(TagAutoCompleteData("x", -1.0))
        // Passing the old view back in rebinds it in place, and popularity -1.0 hides its bar.
        a.getView(0, v, recyclerView)
        assertEquals(GONE, bar.visibility)
    }

    @Test
    fun joinTags() {
        // A missing # is added and case is lowered, then tags are joined with single spaces; no
        // tags give an empty string.
        assertEquals("#travel #beach", joinTags(listOf(ViewTagData("#Travel"), ViewTagData("beach"))))
        assertEquals("", joinTags(emptyList<ViewTagData>()))
    }
}
