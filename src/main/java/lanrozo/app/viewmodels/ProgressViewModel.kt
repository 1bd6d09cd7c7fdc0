/*
 * Counts open progress requests, so nested loads share one overlay until the last one ends.
 */
package lanrozo.app.viewmodels

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import lanrozo.app.customview.MyProgressDialog

/** Counts open requests: the overlay hides when the last one is dismissed, or at once when forced. */
class ProgressViewModel : ViewModel() {
    private var pending = 0

    fun showProgress(viewGroup: ViewGroup) {
        pending++
        MyProgressDialog.showProgress(viewGroup)
    }

    fun dismissProgress(viewGroup: ViewGroup, force: Boolean) {
        // The count never drops below zero. Show, dismiss, dismiss leaves 0, and the next show
        // then needs only one dismiss.
        pending = if (force) 0 else (pending - 1).coerceAtLeast(0)
        if (pending == 0) MyProgressDialog.hideProgress(viewGroup)
    }
}
