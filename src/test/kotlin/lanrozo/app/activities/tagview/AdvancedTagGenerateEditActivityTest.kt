/*
 * Exercises the tag generate and edit screen against the local API server. It covers opening the
 * screen from the home page, the related tags as loaded, selecting, copying and sorting, edit mode
 * with preset tags, select all, clearing with confirmation, opening collections, and searching by
 * typed text or by a suggestion. Each test activates the config first. open waits until the first
 * row shows "#nature", which marks that the related tags for "travel" have arrived.
 */
package lanrozo.app.activities.tagview

import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.TestSupport
import lanrozo.app.activities.homepage.HomePageActivity
import lanrozo.app.activities.tagview.EAdvanceViewType.EDIT
import lanrozo.app.activities.tagview.EAdvanceViewType.GENERATE
import lanrozo.app.adapters.TagAutoCompleteAdapter
import lanrozo.app.adapters.TagAutoCompleteData
import lanrozo.app.appdata.room.tables.TagEntity
import lanrozo.app.customview.TagChipView
import lanrozo.app.util.GeneralKTUtil.gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdvancedTagGenerateEditActivityTest {
    /**
     * Set by open. Every helper below reads it, so open must run first.
     */
    lateinit var a: AdvancedTagGenerateEditActivity

    @Before
    fun setUp() { TestSupport.setUp(); TestSupport.activateConfig() }

    fun open(type: EAdvanceViewType = GENERATE, e: TagEntity? = null) {
        val input = gson.toJson(AdvancedTagGenerateEditInput("travel", type, e))
        a = Robolectric.buildActivity(AdvancedTagGenerateEditActivity::class.java, Intent().putExtra("input", input)).setup().get()
        // API results arrive off the main thread, so the looper is idled repeatedly until the list
        // fills.
        waitFirst("#nature")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Looks the id up in each row child the RecyclerView currently holds.
     */
    fun <T : View> rows(id: Int) = a.findViewById<RecyclerView>(R.id.recyclerView).children.map { it.findViewById<T>(id) }.toList()
    fun chips() = rows<TagChipView>(R.id.chip_view)
    fun texts() = chips().map { it.text.toString() }
    fun waitFirst(t: String) = TestSupport.idleUntil { texts().firstOrNull() == t }
    fun count() = a.findViewById<TextView>(R.id.tv_count).text.toString()
    fun click(id: Int) { a.findViewById<View>(id).performClick(); idle() }
    /**
     * Presses a button on the latest dialog, such as the clear confirmation.
     */
    fun dlg(b: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(b).performClick(); idle() }
    fun sel() = App.instance.tagSelectionManager()
    fun clip() = a.getSystemService(ClipboardManager::class.java).primaryClip
    /**
     * null until a copy has shown the summary sheet.
     */
    fun sheet() = a.getCoordinatorView().findViewWithTag<View>("CopySummaryBottomSheetView")

    @Test
    fun homePageOpensItForTypedTag() {
        val home = Robolectric.buildActivity(HomePageActivity::class.java).setup().get()
        // The typed text is trimmed, stripped of '#' and lower-cased before the screen opens.
        home.findViewById<TextView>(R.id.et_tag).text = " #Travel"
        home.findViewById<View>(R.id.btn_open).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(AdvancedTagGenerateEditActivity::class.java.name, next.component!!.className)
        // Generate mode with no tag entity is the default input.
        assertEquals(AdvancedTagGenerateEditInput("travel", GENERATE), gson.fromJson(next.getStringExtra("input"), AdvancedTagGenerateEditInput::class.java))
    }

    @Test
    fun loadsSortedRelatedTagsSelectsCopiesAndSorts() {
        open()
        // The related tags for "travel" arrive in this order, with #nature first.
        assertEquals(listOf("#nature", "#travelgram", "#wanderlust", "#adventure", "#vacation"), texts())
        assertTrue(rows<View>(R.id.progress).all { it.visibility == View.VISIBLE })
        // Copying with nothing selected does nothing: there is no clipboard text and no sheet.
        click(R.id.btn_copy)
        assertNull(clip()); assertNull(sheet())
        // Each click toggles a chip, and the count follows. A second click deselects the chip and
        // removes it from the selection manager.
        chips()[0].performClick(); chips()[1].performClick(); idle()
        assertEquals("2 selected", count())
        chips()[1].performClick(); idle()
        assertEquals("1 selected", count())
        assertFalse(sel().isTagSelected("travelgram"))
        // Only the selected tag is copied, as "#" text, and the summary sheet appears.
        click(R.id.btn_copy)
        assertEquals("#nature", clip()!!.getItemAt(0).text)
        assertNotNull(sheet())
        // Sort reverses the list, putting #vacation first. A second press brings #nature back.
        click(R.id.btn_sort)
        assertEquals("#vacation", texts()[0])
        click(R.id.btn_sort)
        assertEquals("#nature", texts()[0])
    }

    @Test
    fun editInputSelectAllClearAndCollections() {
        // The entity tag "#Sea" is selected in its plain form, "sea".
        open(EDIT, TagEntity(listOf(TagEntity.TagRecord("#Sea"))))
        assertTrue(sel().isTagSelected("sea"))
        assertEquals("1 selected", count())
        // Select all picks the entity tag plus the five loaded tags, six in all.
        click(R.id.btn_select_all)
        assertEquals("6 selected", count())
        assertTrue(chips().all { it.isChecked })
        click(R.id.btn_clear)
        // Cancelling the clear prompt keeps every selection.
        dlg(BUTTON_NEGATIVE)
        assertEquals("6 selected", count())
        click(R.id.btn_collections)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(TagsResultViewActivity::class.java.name, next.component!!.className)
        val input = gson.fromJson(next.getStringExtra("input"), TagsResultViewActivityInput::class.java)
        // Collections receive the selected tags in plain form, with the entity tag first.
        assertEquals(listOf("sea", "wanderlust", "travelgram", "adventure", "vacation", "nature"), input.tagEntity.tagRecords.map { it.tag })
        click(R.id.btn_clear)
        // Confirming the prompt clears the count, the selection manager and every chip.
        dlg(BUTTON_POSITIVE)
        assertEquals("0 selected", count())
        assertFalse(sel().isTagSelected("sea") || chips().any { it.isChecked })
    }

    @Test
    fun searchAndSuggestionApplyTag() {
        open()
        val field = a.findViewById<AutoCompleteTextView>(R.id.et_search)
        // Text of only '#' and spaces cleans to nothing, so the search action is not handled.
        field.setText(" # ", false)
        assertFalse(AdvancedTagEditEditorActionListener(a).onEditorAction(field, IME_ACTION_SEARCH, null))
        field.setText("#Beach", false)
        // A real search replaces the list with the tags related to "beach".
        field.onEditorAction(IME_ACTION_SEARCH)
        waitFirst("#summer")
        assertEquals(listOf("#summer", "#sunset", "#vacation", "#sea"), texts())
        (field.adapter as TagAutoCompleteAdapter).suggestions = listOf(TagAutoCompleteData("sunset", 0.66))
        // Suggestions are set directly, so clicking item 0 picks "sunset" without typing.
        field.onItemClickListener.onItemClick(ListView(a), null, 0, 0)
        waitFirst("#photography")
        assertEquals("#goldenhour", texts().last())
        // In the search result, only the last row's progress view is gone.
        assertEquals(listOf(0, 0, 0, View.GONE), rows<View>(R.id.progress).map { it.visibility })
    }
}
