/*
 * A popup described in remote config JSON. It is filled by Gson, and isConsistent tells the caller
 * whether it can be shown.
 */
package lanrozo.app.models

import androidx.annotation.Keep

/**
 * Kept whole under code shrinking, because Gson fills these fields by their names.
 */
@Keep
data class SplashPopup(
    val message: String? = null,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
    val negativeAction: String? = null,
    val type: String? = null,
    val playStorePackage: String? = null,
    val url: String? = null
) {
    /** A message, a positive button and a known type, with the package or URL that the type needs. */
    val isConsistent: Boolean
        get() = !message.isNullOrBlank() && !positiveButton.isNullOrBlank() && when (type) {
            "PLAY_STORE" -> !playStorePackage.isNullOrBlank()
            "OPEN_URL" -> !url.isNullOrBlank()
            else -> type in TYPES
        }

    companion object {
        /**
         * Types that need nothing beyond a message and a button. A null or unlisted type makes the
         * popup inconsistent.
         */
        private val TYPES = setOf("ONE_TIME", "APP_CLOSED", "FORCE_UPDATE", "OPTIONAL_UPDATE", "INFORMATION")
    }
}
