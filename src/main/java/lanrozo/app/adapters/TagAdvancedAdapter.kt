/*
 * Shows tags as checkable chips with a popularity bar, either in the order given or in one of two
 * sorted orders. setData and setSortOrder both store their input and pass through applySort, which
 * rebuilds sortedItems and refreshes the whole list. Binding and item ids read only sortedItems.
 * Selection is not stored here: each bind asks isTagSelected, and each toggle is reported through
 * tagSelected.
 */
package lanrozo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.activities.BaseActivity
import lanrozo.app.customview.TagChipView
import lanrozo.app.enums.SortOrder
import lanrozo.app.util.extensions.toDisplayTag

class TagAdvancedAdapter(
    private val baseActivity: BaseActivity,
    data: List<TagAdvancedAdapterItem>,
    private val isTagSelected: ((tag: String) -> Boolean),
    private val tagSelected: (tagChipView: TagChipView, tag: String, isSelected: Boolean) -> Unit
) :
    RecyclerView.Adapter<TagAdvancedAdapter.TagAdvancedViewHolder>() {

    private var sortOrder: SortOrder? = null

    /**
     * Only applySort assigns this list, and every count, bind and id reads from it.
     */
    private var sortedItems: List<TagAdvancedAdapterItem> = listOf()

    private var items: List<TagAdvancedAdapterItem> = data

    fun setData(data: List<TagAdvancedAdapterItem>, order: SortOrder?) {
        items = data
        setSortOrder(order)
    }

    fun setSortOrder(order: SortOrder?) {
        sortOrder = order
        applySort()
    }

    private fun applySort() {
        sortedItems =
            if (sortOrder == null) items else {
                // Any non-null order other than BOTTOM_TOP uses TopBottomComparator.
                if (sortOrder == SortOrder.BOTTOM_TOP) items.sortedWith(BottomTopComparator())
                else items.sortedWith(TopBottomComparator())
            }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sortedItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagAdvancedViewHolder {
        return TagAdvancedViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tag_advanced, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TagAdvancedViewHolder, position: Int) {
        val item = sortedItems[position]
        // The listener is removed before isChecked is set, so restoring a recycled chip's state
        // does not report a toggle through tagSelected.
        holder.chipView.setOnCheckedChangeListener(null)
        holder.chipView.isChecked = isTagSelected(item.tag)
        holder.chipView.setOnCheckedChangeListener { _, isChecked ->
            tagSelected(holder.chipView, item.tag, isChecked)
        }
        // A negative popularity hides the bar. Otherwise popularity is treated as a fraction: 0.42
        // becomes progress 42.
        if (item.popularity < 0) {
            holder.progressBar.visibility = View.GONE
        } else {
            holder.progressBar.visibility = View.VISIBLE
        }
        holder.progressBar.progress = (item.popularity * 100).toInt()
        // The text is assigned only when it differs, which skips an update when a row is bound
        // again with the same tag.
        if(holder.chipView.text != item.tag.toDisplayTag()){
            holder.chipView.text = item.tag.toDisplayTag()
        }
    }

    inner class TagAdvancedViewHolder : RecyclerView.ViewHolder {

        constructor(v: View) : super(v)

        private val rootView = itemView

        val chipView = rootView.findViewById<View>(R.id.chip_view) as TagChipView

        val progressBar: ProgressBar = rootView.findViewById(R.id.progress)
    }

    /**
     * The id comes from the item's hashCode, so equal items get equal ids.
     */
    override fun getItemId(position: Int): Long =
        sortedItems[position].hashCode().toLong()

}
