package lanrozo.app.util

import android.content.Context
import android.net.ConnectivityManager
import lanrozo.app.App

/**
 * Reports whether the active network is connected, using the older network-info call.
 */
object NetworkUtil {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as offline.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
