/*
 * Backs the search field's suggestions. Android's Filter runs performFiltering on a worker thread,
 * where runBlocking waits for SearchTagsRequest to fetch the tags containing the text.
 * publishResults then runs on the UI thread and swaps the adapter's list.
 */
package lanrozo.app.adapters

import android.widget.Filter
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import lanrozo.app.callables.output.TagContainingInternalOutput
import lanrozo.app.remote.ApiService
import lanrozo.app.util.extensions.cleanTag
import retro.falconapi.errors.FalconError
import retrofit2.Response

/** A suggested tag with its popularity, a fraction from 0 to 1; negative when unknown. */
@Keep
data class TagAutoCompleteData(val tag: String, val popularity: Double)

/** Asks the API for the tags containing the query and hands the answer to success, or a failed call to onError. */
class SearchTagsRequest(
    private val query: String,
    private val success: (Response<TagContainingInternalOutput>) -> Unit,
    private val onError: ((FalconError) -> Unit)? = null
) : suspend (CoroutineScope) -> Unit {
    /**
     * Any exception becomes a FalconError for onError, and success is skipped. With no onError,
     * the failure passes silently.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            ApiService.instance.searchTags(query.cleanTag())
        } catch (e: Exception) {
            onError?.invoke(FalconError(e.toString()))
            return
        }
        success(response)
    }
}

/** Fills the adapter's suggestions with the API's tags for the typed text; blank text clears them. */
class TagAutoCompleteFilter(private val adapter: TagAutoCompleteAdapter) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val results = FilterResults()
        // Blank text leaves values null and count zero, which publishResults turns into an empty
        // list.
        if (!constraint.isNullOrBlank()) {
            var tags: List<TagAutoCompleteData> = listOf()
            // No onError is given, so a failed request leaves tags empty and clears the
            // suggestions, just as a blank query does.
            runBlocking(block = SearchTagsRequest(constraint.toString(), { tags = it.body()?.tags.orEmpty() }))
            results.values = tags
            results.count = tags.size
        }
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        @Suppress("UNCHECKED_CAST")
        adapter.suggestions = results.values as? List<TagAutoCompleteData> ?: listOf()
        adapter.notifyDataSetChanged()
    }

    /**
     * Gives the text put into the field when a suggestion is picked. Anything else gives empty
     * text.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence =
        (resultValue as? TagAutoCompleteData)?.tag ?: ""
}
