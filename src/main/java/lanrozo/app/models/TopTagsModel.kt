/*
 * One ranked tag: its position and a popularity score. The tag text may be null.
 */
package lanrozo.app.models

data class TopTagsModel(val tag: String?, val order: Int, val popularity: Double)
