package lanrozo.app.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a view's padding equal to the system bar insets every time the insets change.
 */
object WindowInsetHelper {
    /** Pads the view by the system bars, so content stays clear of them. */
    fun applyInsets(view: View, activity: Activity) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Replaces the view's own padding, so any padding set in the layout is lost once
            // insets arrive.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
    }
}
