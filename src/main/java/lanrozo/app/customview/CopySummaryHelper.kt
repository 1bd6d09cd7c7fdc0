/*
 * Builds the copy summary sheet in code and adds it to the screen's coordinator layout. The view
 * tag lets a later call find and drop the earlier sheet.
 */
package lanrozo.app.customview

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import hashtagmanager.app.R
import lanrozo.app.activities.BaseActivity

object CopySummaryHelper {
    private const val SHEET_TAG = "CopySummaryBottomSheetView"

    /** Puts a sheet listing the copied tags at the bottom of the screen, replacing an older one. */
    fun show(activity: BaseActivity, tags: List<String>) {
        val coordinator = activity.getCoordinatorView()
        coordinator.findViewWithTag<ViewGroup>(SHEET_TAG)?.let { coordinator.removeView(it) }
        val sheet = LinearLayout(activity)
        sheet.tag = SHEET_TAG
        sheet.setBackgroundColor(ContextCompat.getColor(activity, R.color.sheet_background))
        val text = TextView(activity)
        text.setTextColor(Color.WHITE)
        // The padding is 32 pixels on each side and is not scaled for density.
        text.setPadding(32, 32, 32, 32)
        // Example: tags a, b and c show as "a b c" on one line of white text.
        text.text = tags.joinToString(" ")
        sheet.addView(text)
        // Bottom gravity in the CoordinatorLayout params pins the full-width sheet to the screen's
        // bottom edge.
        coordinator.addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.BOTTOM })
    }
}
