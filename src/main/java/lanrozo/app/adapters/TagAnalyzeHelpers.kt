/*
 * Wires the analyse list's check boxes to the shared tag selection and to the adapter's excluded
 * tags, keeping both in step for each tag.
 */
package lanrozo.app.adapters

import android.widget.CompoundButton
import lanrozo.app.App
import lanrozo.app.customview.TagChipView
import lanrozo.app.util.extensions.toPlainTag

/** An analysed tag: its length and popularity (negative when unknown), and whether it is masked. */
data class TagAnalyzeContentAdapterElement(
    val tag: String,
    val tagLength: Int,
    val popularity: Double,
    val isMasked: Boolean
)

/** An unchecked tag is unselected and excluded; checking it again selects and includes it. */
class AnalyzeCheckedChangeListener(
    private val adapter: TagAnalyzeAdapter,
    private val element: TagAnalyzeContentAdapterElement,
    private val holder: TagAnalyzeAdapter.AnalyzeViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both the selection and the excluded tags hold the plain form.
        val tag = element.tag.toPlainTag()
        // Removing first means a checked tag is never left excluded, and an unchecked tag is added
        // to excludedTags only once.
        adapter.excludedTags.remove(tag)
        if (isChecked) {
            App.instance.tagSelectionManager().selectTag(tag)
        } else {
            App.instance.tagSelectionManager().unselectTag(tag)
            adapter.excludedTags.add(tag)
        }
    }
}

/**
 * Touch handling comes wholly from TagChipView.ToggleTouchListener on the row's chip view.
 */
class AnalyzeTouchListener(
    holder: TagAnalyzeAdapter.AnalyzeViewHolder,
    private val element: TagAnalyzeContentAdapterElement,
    private val checkedListener: AnalyzeCheckedChangeListener
) : TagChipView.ToggleTouchListener(holder.chipView)
