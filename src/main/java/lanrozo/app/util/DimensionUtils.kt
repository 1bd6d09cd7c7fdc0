/*
 * Converts dp to pixels, and keeps a copy counter, the last config version, a force-refetch flag
 * and a timestamp in one private preferences file. Every setter uses apply, so a write is visible
 * at once and reaches disk later.
 */
package lanrozo.app.util

import android.content.Context
import android.content.res.Resources
import lanrozo.app.App

/** Screen sizes, and the small counters and flags the app keeps in SharedPreferences. */
object DimensionUtils {
    private fun prefs() = App.instance.getSharedPreferences("dimension_utils", Context.MODE_PRIVATE)

    /**
     * Uses the system display density and truncates the result: 10dp at density 2.75 gives 27.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Returns 0 when no copy has been counted yet.
     */
    fun getCopyCount() = prefs().getInt("copy_count", 0)

    fun setCopyCount(count: Int) = prefs().edit().putInt("copy_count", count).apply()

    fun getConfigVersion() = prefs().getInt("config_version", 0)

    fun setConfigVersion(version: Int) = prefs().edit().putInt("config_version", version).apply()

    /**
     * False until set. A caller sets it to make the next startup fetch fresh config.
     */
    fun isForceRefetch() = prefs().getBoolean("force_refetch", false)

    fun setForceRefetch(force: Boolean) = prefs().edit().putBoolean("force_refetch", force).apply()

    /** Hands the current time to the callback. */
    fun loadTimestamp(callback: (Long) -> Unit) = callback(System.currentTimeMillis())

    fun setTimestamp(timestamp: Long) = prefs().edit().putLong("timestamp", timestamp).apply()
}
