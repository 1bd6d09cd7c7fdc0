/*
 * Sorting and check-box helpers for the top tags list. Checking a row writes straight into App's
 * shared tag selection.
 */
package lanrozo.app.adapters

import android.widget.CompoundButton
import lanrozo.app.App
import lanrozo.app.customview.TagChipView
import lanrozo.app.models.TopTagsModel
import lanrozo.app.util.extensions.toPlainTag

enum class ETopTagsSortType {
    DEFAULT,
    POPULARITY
}

/** Most popular first. */
class TopBottomPopularityComparator : Comparator<TopTagsModel> {
    /**
     * Example: popularities 0.2, 0.9 and 0.5 sort as 0.9, 0.5, 0.2, and the bottom-top comparator
     * gives 0.2, 0.5, 0.9.
     */
    override fun compare(a: TopTagsModel, b: TopTagsModel) = b.popularity.compareTo(a.popularity)
}

/** Least popular first. */
class BottomTopPopularityComparator : Comparator<TopTagsModel> {
    override fun compare(a: TopTagsModel, b: TopTagsModel) = a.popularity.compareTo(b.popularity)
}

/** Selects or unselects the row's tag in the app's selection manager. */
class TopTagsCheckedListener(
    private val holder: TopTagsAdapter.TopTagsViewHolder,
    private val item: TopTagsModel
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // A row with no tag changes nothing in the selection, though its check box has already
        // flipped.
        val tag = item.tag?.toPlainTag() ?: return
        if (isChecked) App.instance.tagSelectionManager().selectTag(tag)
        else App.instance.tagSelectionManager().unselectTag(tag)
    }
}

/**
 * Touch handling comes wholly from TagChipView.ToggleTouchListener on the row's chip view.
 */
class TopTagsTouchListener(
    holder: TopTagsAdapter.TopTagsViewHolder,
    private val item: TopTagsModel,
    private val checkedListener: TopTagsCheckedListener
) : TagChipView.ToggleTouchListener(holder.chipView)
