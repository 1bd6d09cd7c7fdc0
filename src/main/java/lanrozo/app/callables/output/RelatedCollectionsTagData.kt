package lanrozo.app.callables.output

import androidx.annotation.Keep

/** One collection of tags. */
@Keep
data class RelatedCollectionsTagData(val tags: List<String>)
