/*
 * A group of tag entries passed around as one unit, such as the tags of a single copy.
 */
package lanrozo.app.customview

data class ViewTagCollectionData(val list: List<ViewTagData>)
