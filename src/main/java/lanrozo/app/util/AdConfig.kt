/*
 * Gives typed access to the ad and copy-limit values. Their defaults are installed by
 * GeneralKTUtil.initialize.
 */
package lanrozo.app.util

import lanrozo.app.App

/** Ad and limit settings, read from the activated remote config on every get. */
object AdConfig {
    /**
     * Stores a reading function instead of a value, so no result is ever cached.
     */
    class Setting<T>(private val read: () -> T) {
        fun get(): T = read()
    }

    /**
     * Merged with PreferenceUtils.defaults at initialize. A free copy limit of 5 holds until a
     * fetched config replaces it.
     */
    val defaults = mapOf<String, Any>(
        "free_copy_limit" to 5,
        "stop_ad_frequency" to 0,
        "premium_offer_chance" to 0.0,
        "masked_tag_limit" to 0
    )

    val freeCopyLimit = Setting { config().getLong("free_copy_limit").toInt() }

    val stopAdFrequency = Setting { config().getLong("stop_ad_frequency").toInt() }

    val premiumOfferChance = Setting { config().getDouble("premium_offer_chance") }

    val settings = Settings

    object Settings {
        val maskedTagLimit = Setting { config().getLong("masked_tag_limit").toInt() }
    }

    private fun config() = App.instance.getRemoteConfig()
}
