package lanrozo.app.callables.output

import androidx.annotation.Keep
import lanrozo.app.adapters.TagAutoCompleteData

/** The tags that contain a query, most popular first. */
@Keep
data class TagContainingInternalOutput(val tags: List<TagAutoCompleteData>)
