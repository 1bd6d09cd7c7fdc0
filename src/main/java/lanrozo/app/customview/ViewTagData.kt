/*
 * Holds one tag's text exactly as given. Any '#' or case cleanup happens elsewhere.
 */
package lanrozo.app.customview

data class ViewTagData(val tag: String)
