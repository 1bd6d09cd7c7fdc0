/*
 * Reads named settings from the remote config. The two JSON-valued settings are parsed with the
 * shared Gson.
 */
package lanrozo.app.util

import lanrozo.app.App
import lanrozo.app.models.SplashPopup
import lanrozo.app.models.WalkthroughInfoContainer

/** The app's settings as the activated remote config gives them. */
object PreferenceUtils {
    /**
     * Only the working status has a default, "Y". The other keys read as empty until a config
     * supplies them.
     */
    val defaults = mapOf<String, Any>("app_working_status" to "Y")

    private fun config() = App.instance.getRemoteConfig()

    fun getAppWorkingStatus(): String = config().getString("app_working_status")

    fun getAppWorkingMessage(): String = config().getString("app_working_message")

    fun getSplashPopup(): SplashPopup? = fromJson(config().getString("splash_popup"), SplashPopup::class.java)

    fun getWalkthroughInfo(): WalkthroughInfoContainer? =
        fromJson(config().getString("walkthrough_info"), WalkthroughInfoContainer::class.java)

    /**
     * Unset reads as "", not null; the splash test sees "" right after a reset.
     */
    @JvmStatic
    fun getFaqUrl(): String? = config().getString("faq_url")

    fun getMode(): String = config().getString("startup_mode")

    fun getLevel(): String = config().getString("startup_level")

    fun getScope(): String = config().getString("startup_scope")

    fun getSource(): String = config().getString("startup_source")

    /**
     * An empty string parses to null rather than throwing, so an unset popup or walkthrough reads
     * as none. Malformed JSON throws.
     */
    private fun <T> fromJson(json: String, type: Class<T>): T? = GeneralKTUtil.gson.fromJson(json, type)
}
