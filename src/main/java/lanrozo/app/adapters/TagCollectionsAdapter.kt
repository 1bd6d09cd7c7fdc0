/*
 * The input's collections are held whole, while shownCount limits what RecyclerView sees.
 * onBindViewHolder triggers paging and showPageAfter grows shownCount. setCollections and
 * setLoadMoreEnabled change the state that both of them read.
 */
package lanrozo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.activities.tagview.TagsResultViewActivityInput
import lanrozo.app.callables.output.RelatedCollectionsTagData
import lanrozo.app.customview.ViewTagCollectionData
import lanrozo.app.customview.ViewTagData
import lanrozo.app.enums.EUserActions
import lanrozo.app.util.extensions.toDisplayTag

/**
 * Shows the collections a page at a time: binding the last shown row adds the next page while
 * load more is enabled. Each row's copy button copies that collection.
 */
class TagCollectionsAdapter(
    private val activity: BaseActivity,
    input: TagsResultViewActivityInput
) : RecyclerView.Adapter<TagCollectionsAdapter.CollectionViewHolder>() {

    private var collections: List<RelatedCollectionsTagData> = input.tagCollections

    /**
     * Example: 23 collections start with 10 shown, and an empty list shows none.
     */
    private var shownCount = minOf(PAGE_SIZE, collections.size)

    private var loadMoreEnabled = true

    fun setCollections(data: List<RelatedCollectionsTagData>) {
        collections = data
        // New data always restarts at the first page.
        shownCount = minOf(PAGE_SIZE, data.size)
        notifyDataSetChanged()
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        // Disabling stops later pages, and rows already shown stay.
        loadMoreEnabled = enabled
    }

    override fun getItemCount() = shownCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CollectionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_tag_collection, parent, false)
    )

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        val collection = collections[position]
        holder.tagsText.text = collection.tags.joinToString(" ") { it.toDisplayTag() }
        // Set on every bind, so a recycled row copies the collection it now shows.
        holder.copyButton.setOnClickListener {
            if (activity.isActionAllowed(EUserActions.COPY_COLLECTION)) {
                App.instance.copyManager.copy(ViewTagCollectionData(collection.tags.map { ViewTagData(it) }))
            }
        }
        // Posted because RecyclerView does not allow adapter change notifications while it is
        // binding or laying out.
        if (loadMoreEnabled && position == shownCount - 1) holder.itemView.post { showPageAfter(position) }
    }

    private fun showPageAfter(position: Int) {
        val added = minOf(PAGE_SIZE, collections.size - shownCount)
        // Rechecked when the post runs, since new data, a disable or an earlier page may have
        // changed things in the meantime.
        if (position != shownCount - 1 || added <= 0 || !loadMoreEnabled) return
        shownCount += added
        // Example with 23 collections: binding row 9 adds rows 10 to 19, binding row 19 adds rows
        // 20 to 22, and binding row 22 adds nothing.
        notifyItemRangeInserted(position + 1, added)
    }

    class CollectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tagsText: TextView = v.findViewById(R.id.tv_1)
        val copyButton: Button = v.findViewById(R.id.btn_copy)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
