/*
 * The single extra key for a page deep link. Its value, such as "top", is passed on unchanged.
 */
package lanrozo.app.enums

object PageDeepLinks {
    /** The intent extra that carries a deep link from the splash to the home page. */
    fun getExtrasTag() = "PAGE_DEEP_LINK"
}
