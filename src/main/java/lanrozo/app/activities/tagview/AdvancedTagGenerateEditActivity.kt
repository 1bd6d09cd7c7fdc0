/*
 * Drives one tag's advanced screen. onCreate parses the JSON input, wires the search field, the
 * related-tag list and the buttons, preselects an entity's tags in EDIT mode, then queues the
 * first load. Related tags are fetched on a background coroutine and handed back to the UI thread
 * through RelatedOutputCallback, while searches come back through TagResponseCallback. The
 * selection lives in App's shared TagSelectionManager, so picks made here outlast the screen. The
 * static handlers take the activity as an argument, which is how the separate listener classes
 * reach it.
 */
package lanrozo.app.activities.tagview

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.adapters.TagAdvancedAdapter
import lanrozo.app.adapters.TagAutoCompleteAdapter
import lanrozo.app.appdata.room.tables.TagEntity
import lanrozo.app.callables.output.TagContainingInternalOutput
import lanrozo.app.callables.output.TagRelatedOutput
import lanrozo.app.customview.ViewTagCollectionData
import lanrozo.app.enums.EUserActions
import lanrozo.app.enums.SortOrder
import lanrozo.app.enums.ToolbarMode
import lanrozo.app.remote.ApiService
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.extensions.cleanTag
import lanrozo.app.util.extensions.toDisplayTag
import lanrozo.app.util.extensions.toPlainTag
import retrofit2.Response

/**
 * The advanced screen for one tag: its related tags to pick from, a search for another tag, and
 * buttons to copy, sort, clear, select all and view collections for the picked tags.
 */
class AdvancedTagGenerateEditActivity : BaseActivity() {
    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.TITLE

    private lateinit var input: AdvancedTagGenerateEditInput
    private lateinit var searchField: AutoCompleteTextView
    private lateinit var searchAdapter: TagAutoCompleteAdapter
    private lateinit var tagAdapter: TagAdvancedAdapter
    /**
     * Holds names only, in the order the API returned them. Select all uses this list, which stays
     * empty until the first load returns.
     */
    private var relatedTags: List<String> = listOf()
    private var sortOrder = SortOrder.TOP_BOTTOM

    private val selection get() = App.instance.tagSelectionManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advanced_tag_generate_edit)
        // Parsed with the same shared Gson the callers use to write the "input" extra.
        input = GeneralKTUtil.gson.fromJson(intent.extras?.getString("input"), AdvancedTagGenerateEditInput::class.java)

        searchAdapter = TagAutoCompleteAdapter(this)
        searchField = findViewById(R.id.et_search)
        searchField.setAdapter(searchAdapter)
        searchField.setOnEditorActionListener(AdvancedTagEditEditorActionListener(this))
        searchField.onItemClickListener = AdvancedTagEditItemClickListener(this)

        // Rows ask isTagSelected for their state, and toggles store the tag's plain form, the form
        // the whole selection uses.
        tagAdapter = TagAdvancedAdapter(this, listOf(), selection::isTagSelected) { _, tag, isSelected ->
            if (isSelected) selection.selectTag(tag.toPlainTag()) else selection.unselectTag(tag.toPlainTag())
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = tagAdapter

        findViewById<View>(R.id.btn_copy).setOnClickListener(AdvancedTagEditCopyClickListener(this))
        findViewById<View>(R.id.btn_sort).setOnClickListener(AdvancedTagEditSortClickListener(this))
        findViewById<View>(R.id.btn_clear).setOnClickListener(AdvancedTagEditClearClickListener(this))
        findViewById<View>(R.id.btn_select_all).setOnClickListener(AdvancedTagEditSelectAllClickListener(this))
        findViewById<View>(R.id.btn_collections).setOnClickListener(AdvancedTagEditCollectionsClickListener(this))

        // selectTags adds to what is already selected, so tags picked on other screens stay picked
        // alongside the entity's.
        if (input.type == EAdvanceViewType.EDIT && input.tagEntity != null) {
            selection.selectTags(input.tagEntity!!.tagRecords.map { it.tag.toPlainTag() })
        }
        // Registered after preselection. LiveData hands the current value to the observer once it
        // starts, so the first state it sees includes the entity's tags.
        selection.selectedTags.observe(this, AdvancedTagEditDataObserver(this))
        // Posted so that the first load starts after onCreate has returned rather than inside it.
        recyclerView.post(AdvancedTagEditInitRunnable(this))
    }

    /** Loads the tag's related tags off the main thread; they come back through RelatedOutputCallback. */
    private fun loadRelatedTags(tag: String) {
        setTitle(tag.toDisplayTag())
        // GlobalScope runs the call off the main thread. The output is moved back with
        // runOnUiThread because the adapter must be updated there.
        GlobalScope.launch {
            val output = ApiService.instance.relatedTags(tag.cleanTag())
            runOnUiThread(AdvancedTagEditOutputRunnable(this@AdvancedTagGenerateEditActivity, output))
        }
    }

    /** Searches for typed text; the answer comes back through TagResponseCallback. */
    private fun search(text: String) {
        // Whatever thread the adapter answers on, the response is moved to the UI thread before it
        // is read.
        searchAdapter.searchTags(text, { response ->
            runOnUiThread(AdvancedTagEditResponseRunnable(text, this, response))
        })
    }

    object TagResponseCallback {
        /** Applies the searched tag when the API knows it, else its most popular match, else the text. */
        @JvmStatic
        fun handleResponse(tag: String, activity: AdvancedTagGenerateEditActivity, response: Response<TagContainingInternalOutput>) {
            val found = response.body()?.tags.orEmpty().map { it.tag }
            // Example: with matches catsofinstagram then cats, and typed text that cleans to cats,
            // the exact match cats wins. With only catsofinstagram and catlover, the first one,
            // catsofinstagram, wins. With no matches or no body, the cleaned text itself is used.
            val chosen = found.firstOrNull { it == tag.cleanTag() } ?: found.firstOrNull() ?: tag.cleanTag()
            activity.searchField.post(AdvancedTagEditStringRunnable(activity, chosen))
        }
    }

    object RelatedOutputCallback {
        @JvmStatic
        fun handleOutput(activity: AdvancedTagGenerateEditActivity, output: TagRelatedOutput) {
            activity.relatedTags = output.relatedTags.map { it.tag }
            // The adapter gets the full items and the current order, so a sort chosen before the
            // load arrived still applies.
            activity.tagAdapter.setData(output.relatedTags, activity.sortOrder)
        }
    }

    companion object {
        @JvmStatic
        fun handleInit(activity: AdvancedTagGenerateEditActivity) {
            applyTag(activity, activity.input.tag)
        }

        @JvmStatic
        fun applyTag(activity: AdvancedTagGenerateEditActivity, tag: String) {
            activity.loadRelatedTags(tag)
        }

        /** The IME action on typed text searches it; an empty field is left alone. */
        @JvmStatic
        fun handleEditorAction(activity: AdvancedTagGenerateEditActivity, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val text = view.text.toString()
            // Returning false leaves the action to the text view's default handling, while true
            // marks it handled.
            if (text.cleanTag().isEmpty()) return false
            activity.search(text)
            return true
        }

        /** A picked suggestion is searched like typed text. */
        @JvmStatic
        fun handleItemClick(activity: AdvancedTagGenerateEditActivity, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // The suggestion's tag goes through the same search as typed text, so the response
            // decides the final tag.
            activity.search(activity.searchAdapter.getItem(position).tag)
        }

        @JvmStatic
        fun handleCollectionDataChanged(activity: AdvancedTagGenerateEditActivity, data: ViewTagCollectionData) {
            activity.findViewById<TextView>(R.id.tv_count).text = activity.getString(R.string.selected_count, data.list.size)
        }

        /** Copies the selected tags. */
        @JvmStatic
        fun handleCopyClick(activity: AdvancedTagGenerateEditActivity, view: View) {
            val selected = activity.selection.selectedTags.value ?: return
            // An empty selection copies nothing. Otherwise BaseActivity decides whether copying is
            // allowed.
            if (selected.list.isNotEmpty() && activity.isActionAllowed(EUserActions.COPY_TAGS)) {
                App.instance.copyManager.copy(selected)
            }
        }

        /** Switches the sort order of the related tags. */
        @JvmStatic
        fun handleSortClick(activity: AdvancedTagGenerateEditActivity, view: View) {
            // Flips between the two orders and makes no new request.
            activity.sortOrder = if (activity.sortOrder == SortOrder.TOP_BOTTOM) SortOrder.BOTTOM_TOP else SortOrder.TOP_BOTTOM
            activity.tagAdapter.setSortOrder(activity.sortOrder)
        }

        /** Asks before clearing the selection. */
        @JvmStatic
        fun handleClearClick(activity: AdvancedTagGenerateEditActivity, view: View) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.clear_selection)
                .setPositiveButton(R.string.clear, AdvancedTagEditPositiveDialogListener(activity))
                .setNegativeButton(R.string.cancel, AdvancedTagEditNegativeDialogListener(activity))
                .show()
        }

        @JvmStatic
        fun handlePositiveDialogClick(activity: AdvancedTagGenerateEditActivity, dialog: DialogInterface, which: Int) {
            activity.selection.clearSelection()
            // The adapter learns of selection changes only through isTagSelected. Without this
            // redraw, rows would still show cleared tags as checked.
            activity.tagAdapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun handleNegativeDialogClick(activity: AdvancedTagGenerateEditActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        /** Selects every related tag shown. */
        @JvmStatic
        fun handleSelectAllClick(activity: AdvancedTagGenerateEditActivity, view: View) {
            // Only related tags already loaded are added, and tags already picked keep their place
            // in the selection's order.
            activity.selection.selectTags(activity.relatedTags.map { it.toPlainTag() })
            activity.tagAdapter.notifyDataSetChanged()
        }

        /** Opens the collections for the selected tags. */
        @JvmStatic
        fun handleCollectionsClick(activity: AdvancedTagGenerateEditActivity, view: View) {
            // Tags go into the entity in selection order. An empty selection still opens the
            // results screen, with an empty entity.
            val tags = activity.selection.selectedTags.value?.list.orEmpty()
            val input = TagsResultViewActivityInput(TagEntity(tags.map { TagEntity.TagRecord(it.tag) }))
            activity.startActivity(Intent(activity, TagsResultViewActivity::class.java).putExtra("input", GeneralKTUtil.gson.toJson(input)))
        }
    }
}
