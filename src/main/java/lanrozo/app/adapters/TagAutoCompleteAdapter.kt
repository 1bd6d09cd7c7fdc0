/*
 * Feeds a drop-down of tag suggestions, each drawn as a label with an optional popularity bar.
 * Count, getItem and getView all read suggestions instead of ArrayAdapter's own storage.
 * refreshFilter runs an empty query through the filter from getFilter, which creates a new
 * TagAutoCompleteFilter around this adapter on every call. searchTags launches SearchTagsRequest
 * in GlobalScope and passes the response or error back through the callbacks.
 */
package lanrozo.app.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.activities.BaseActivity
import lanrozo.app.callables.output.TagContainingInternalOutput
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.errors.FalconError
import retrofit2.Response

class TagAutoCompleteAdapter(
    val baseActivity: BaseActivity
) :
    ArrayAdapter<TagAutoCompleteData>(baseActivity, R.layout.item_search_auto_complete),
    Filterable {

    class AutoCompleteViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val rootView = v

        val label = rootView.findViewById<View>(R.id.tv_1) as TextView

        val progressBar = rootView.findViewById<View>(R.id.progress) as ProgressBar

    }

    /**
     * This is the only source for the count and items. Replacing it does not by itself redraw the
     * list.
     */
    var suggestions: List<TagAutoCompleteData> = mutableListOf()

    private val handler = Handler()

    override fun getCount(): Int {
        return suggestions.size
    }

    override fun getItem(position: Int): TagAutoCompleteData {
        return suggestions[position]
    }

    fun refreshFilter() {
        filter.filter("")
    }

    override fun getFilter(): Filter {
        return TagAutoCompleteFilter(this)
    }

    /**
     * Even a reused convertView gets a new holder, so the view lookups run on every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(
            R.layout.item_search_auto_complete, parent, false
        )
        bindView(AutoCompleteViewHolder(view), position)
        return view
    }

    private fun bindView(
        holder: AutoCompleteViewHolder,
        position: Int
    ) {
        // A position past the end of suggestions leaves the view as it was.
        if (count > position) {
            val item = getItem(position)
            holder.label.text = item.tag
            // A negative popularity hides the bar without resetting its progress. Otherwise 0.75
            // gives progress 75.
            if (item.popularity < 0) {
                holder.progressBar.visibility = View.GONE
            } else {
                holder.progressBar.visibility = View.VISIBLE
                holder.progressBar.progress = (item.popularity * 100).toInt()
            }
        }
    }

    fun searchTags(
        query: String,
        success: ((Response<TagContainingInternalOutput>) -> Unit),
        onError: ((FalconError) -> Unit)? = null
    ) {
        // GlobalScope is not bound to baseActivity's lifecycle, so the request keeps running and
        // may call back after the activity is gone.
        GlobalScope.launch(
            block = SearchTagsRequest(
                query,
                success,
                onError
            )
        )
    }

}
