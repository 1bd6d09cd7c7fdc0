/*
 * Holds the app's single Gson instance, installs the remote config defaults, and offers a simple
 * message dialog.
 */
package lanrozo.app.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.util.extensions.toPlainTag
import lanrozo.app.util.extensions.toTagText

object GeneralKTUtil {
    /**
     * Shared by the API client, PreferenceUtils and the tests, so everything parses and writes
     * JSON the same way.
     */
    val gson = Gson()

    /** Gives the remote config the defaults that hold until a fetched config is activated. */
    fun initialize() {
        // On duplicate keys the right-hand map wins, so PreferenceUtils.defaults would override
        // AdConfig.defaults. The two share no key.
        App.instance.getRemoteConfig().setDefaults(AdConfig.defaults + PreferenceUtils.defaults)
    }

    fun showMessageDialog(message: String, activity: Activity, title: String?) {
        // The OK button only closes the dialog. A null title shows no title.
        AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show()
    }

    /** Keeps the first letter and hides the rest: "travel" becomes "t*****". */
    fun maskTag(tag: String): String = tag.take(1) + "*".repeat((tag.length - 1).coerceAtLeast(0))

    /** Joins tags as "#tag" texts, one space apart. */
    @JvmStatic
    fun tagsToString(tags: List<String>): String = tags.joinToString(" ") { it.toPlainTag().toTagText() }
}
