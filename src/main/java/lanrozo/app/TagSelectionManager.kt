/*
 * Keeps one shared selection of plain tags and republishes it as a fresh list after every change,
 * so screens observe selectedTags instead of polling.
 */
package lanrozo.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import lanrozo.app.customview.ViewTagCollectionData
import lanrozo.app.customview.ViewTagData

/** The tags the user has picked, in plain form, in the order picked. */
class TagSelectionManager {
    /**
     * A linked set drops duplicates and keeps first-insertion order.
     */
    private val selected = linkedSetOf<String>()
    private val selection = MutableLiveData(ViewTagCollectionData(listOf()))

    val selectedTags: LiveData<ViewTagCollectionData> = selection

    fun isTagSelected(tag: String) = tag in selected

    fun selectTag(tag: String) = update { selected.add(tag) }

    fun unselectTag(tag: String) = update { selected.remove(tag) }

    fun selectTags(tags: List<String>) = update { selected.addAll(tags) }

    fun clearSelection() = update { selected.clear() }

    private fun update(change: () -> Unit) {
        change()
        // Publishes even when the change did nothing, and setValue means callers must be on the
        // main thread.
        selection.value = ViewTagCollectionData(selected.map { ViewTagData(it) })
    }
}
