package lanrozo.app.util

import lanrozo.app.App

/**
 * Deletes everything under the app's cache directory but keeps the directory itself.
 */
object StartupHelper {
    /** Empties the app's cache folder. */
    fun clearCaches() {
        App.instance.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
