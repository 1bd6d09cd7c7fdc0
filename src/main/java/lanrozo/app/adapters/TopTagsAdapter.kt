/*
 * Lists top tags, each with its rank, a popularity bar and a selectable chip whose state is kept
 * by the app's tag selection manager. setData replaces the list and refreshes it. updateSortOrder
 * and updateSortType only store their value and do not refresh, so the new order shows only when
 * rows are next bound. Each bind looks up its row through getTopTagAt, which applies the current
 * sort at that moment.
 */
package lanrozo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.customview.TagChipView
import lanrozo.app.enums.SortOrder
import lanrozo.app.models.TopTagsModel
import lanrozo.app.util.extensions.toDisplayTag
import lanrozo.app.util.extensions.toPlainTag

class TopTagsAdapter(private val baseActivity: BaseActivity) :
    RecyclerView.Adapter<TopTagsAdapter.TopTagsViewHolder>() {

    var sortOrder: SortOrder? = null
        private set

    var sortType = ETopTagsSortType.DEFAULT
        private set

    private var topTags = listOf<TopTagsModel>()

    fun setData(data: List<TopTagsModel>) {
        this.topTags = data
        notifyDataSetChanged()
    }

    fun updateSortOrder(sortMode: SortOrder) {
        sortOrder = sortMode
    }

    fun updateSortType(sortType: ETopTagsSortType) {
        this.sortType = sortType
    }

    override fun getItemCount(): Int {
        return topTags.size
    }

    /**
     * Only POPULARITY with a non-null order changes the order. Any other type, or a null order,
     * keeps the order of the data. The list is sorted again on every call, so binding n rows sorts
     * it n times.
     */
    private fun getTopTagAt(position: Int): TopTagsModel? {
        if (sortOrder == null) {
            return topTags.getOrNull(position)
        }
        return when (sortType) {
            ETopTagsSortType.POPULARITY -> {
                // Any order other than TOP_BOTTOM uses the bottom-to-top comparator.
                if (sortOrder == SortOrder.TOP_BOTTOM) {
                    topTags.sortedWith(TopBottomPopularityComparator())
                        .getOrNull(position)
                } else {
                    topTags.sortedWith(BottomTopPopularityComparator())
                        .getOrNull(position)
                }
            }
            else -> {
                topTags.getOrNull(position)
            }
        }
    }

    override fun onBindViewHolder(holder: TopTagsViewHolder, position: Int) {
        // If no item exists at the position, the recycled row keeps its old content.
        getTopTagAt(position)?.let { item ->
            holder.orderText.text = (item.order + 1).toString()
            // The rank shown is order plus one, so order counts from zero. A popularity of 0.3
            // gives progress 30.
            holder.progressBar.progress = (item.popularity * 100).toInt()
            // The listener is cleared before isChecked is set, so restoring the selection does not
            // report a toggle.
            holder.chipView.setOnCheckedChangeListener(null)
            // A null tag is looked up as an empty string.
            holder.chipView.isChecked = App
                .instance.tagSelectionManager()
                .isTagSelected(item.tag?.toPlainTag() ?: "")
            // This checked listener is also handed to the touch listener below.
            val checkedListener = TopTagsCheckedListener(holder, item)
            holder.chipView.setOnCheckedChangeListener(
                checkedListener
            )
            holder.chipView.text = (item.tag ?: "").toDisplayTag()
            holder.chipView.setTagTouchListener(
                TopTagsTouchListener(
                    holder, item, checkedListener
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopTagsViewHolder {
        return TopTagsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_top_tags, parent, false)
        )
    }

    inner class TopTagsViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val rootView = v

        val chipView = rootView.findViewById<View>(R.id.chip_view) as TagChipView

        val orderText = rootView.findViewById<View>(R.id.tv_order) as TextView

        val progressBar = rootView.findViewById<View>(R.id.progress) as ProgressBar

    }

}
