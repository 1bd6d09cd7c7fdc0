/*
 * Related-tag items and the two popularity orders the advanced list sorts them by.
 */
package lanrozo.app.adapters

import androidx.annotation.Keep

/** A tag with its popularity, a fraction from 0 to 1; negative when unknown. */
@Keep
data class TagAdvancedAdapterItem(val tag: String, val popularity: Double)

/** Most popular first. */
class TopBottomComparator : Comparator<TagAdvancedAdapterItem> {
    /**
     * Example: popularities 0.8, -1 and 0.3 sort as 0.8, 0.3, -1, so unknown tags come last. The
     * bottom-top comparator gives the reverse.
     */
    override fun compare(a: TagAdvancedAdapterItem, b: TagAdvancedAdapterItem) = b.popularity.compareTo(a.popularity)
}

/** Least popular first. */
class BottomTopComparator : Comparator<TagAdvancedAdapterItem> {
    override fun compare(a: TagAdvancedAdapterItem, b: TagAdvancedAdapterItem) = a.popularity.compareTo(b.popularity)
}
