/*
 * A checkbox that stands for one tag, plus a touch listener that turns each finished tap into
 * exactly one toggle.
 */
package lanrozo.app.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox

/** A checkable tag chip; the touch listener lets a row act on a touch of the chip itself. */
class TagChipView(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    /**
     * Replaces any touch listener set earlier. If the listener returns true, the checkbox never
     * runs its own click handling.
     */
    fun setTagTouchListener(listener: OnTouchListener) {
        setOnTouchListener(listener)
    }

    /** A tap toggles the chip, so the row's checked listener hears it. */
    open class ToggleTouchListener(private val chip: TagChipView) : OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only the finger lifting toggles the chip. Down and move events change nothing, so
            // one tap toggles once.
            if (event.action == MotionEvent.ACTION_UP) chip.toggle()
            // Every event is consumed. Without this, the checkbox's own click would toggle a
            // second time and undo the change.
            return true
        }
    }
}
