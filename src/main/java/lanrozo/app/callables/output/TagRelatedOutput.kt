package lanrozo.app.callables.output

import androidx.annotation.Keep
import lanrozo.app.adapters.TagAdvancedAdapterItem

/** The tags related to one tag, with their popularity. */
@Keep
data class TagRelatedOutput(val tag: String, val relatedTags: List<TagAdvancedAdapterItem>)
