/*
 * Walkthrough settings from config JSON. The walkthrough shows after the splash only when enabled
 * and given at least one page.
 */
package lanrozo.app.models

import androidx.annotation.Keep

@Keep
data class WalkthroughInfoContainer(
    val showAfterSplash: Boolean = false,
    val pages: List<String>? = null
) {
    fun showableAfterSplash() = showAfterSplash && !pages.isNullOrEmpty()
}
