package lanrozo.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens store pages and web addresses by starting a view intent from the given activity.
 */
object IntentUtil {
    fun openPlayStore(activity: Activity, packageName: String?) {
        openUrl(activity, "market://details?id=$packageName")
    }

    fun openUrl(activity: Activity, url: String?) {
        // Started from an activity, so the intent needs no new-task flag.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
