/*
 * Binds analysis results as rows made of a selectable tag chip, a length count and a popularity
 * bar. Masked elements have their count blurred and their bar replaced by a placeholder. Selection
 * is read from and written through the app's tag selection manager, using an
 * AnalyzeCheckedChangeListener and an AnalyzeTouchListener built on each bind around the element
 * and its holder. showMasked, changed by updateShowMasked, decides whether elements without a
 * popularity show a second progress bar instead. The change applies only when rows are next bound.
 */
package lanrozo.app.adapters

import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hashtagmanager.app.R
import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.customview.TagChipView
import lanrozo.app.util.DimensionUtils
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.extensions.toDisplayTag
import lanrozo.app.util.extensions.toPlainTag
import lanrozo.app.util.AdConfig

class TagAnalyzeAdapter(
    private val baseActivity: BaseActivity,
    analyzeData: List<TagAnalyzeContentAdapterElement>,
    private var showMasked: Boolean
) :
    RecyclerView.Adapter<TagAnalyzeAdapter.AnalyzeViewHolder>() {

    var elements: List<TagAnalyzeContentAdapterElement> = analyzeData

    /**
     * The radius is half of 12 dp in pixels. One filter instance is shared by every row, which
     * lets applyBlur check by identity whether a view already has it.
     */
    private val blurRadius = DimensionUtils.dpToPx(12f) / 2f

    private val blurFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)


    /**
     * Tags that getUnexcludedTags leaves out
     */
    val excludedTags = mutableListOf<String>()

    /**
     * Tags are converted to plain form before the check, so excludedTags must hold plain tags to
     * match. Duplicate tags in elements remain in the result.
     */
    fun getUnexcludedTags(): List<String> {
        return elements.map { it.tag.toPlainTag() }.filter {
            excludedTags.indexOf(it) == -1
        }
    }

    override fun getItemCount(): Int {
        return elements.size
    }

    override fun onBindViewHolder(holder: AnalyzeViewHolder, position: Int) {
        val element = elements[position]
        holder.chipView.isChecked = true
        holder.countText.text = element.tagLength.toString()
        holder.progressBar.progress = (element.popularity * 100).toInt()
        // The placeholder gets a software layer because a BlurMaskFilter on a Paint does not
        // render under hardware acceleration.
        holder.placeholderView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        holder.placeholderView.paint.maskFilter = blurFilter
        holder.placeholderView.visibility = View.GONE
        // This case applies when there is no popularity yet (negative), masked display is on, and
        // the element is not masked. For example, popularity -1, showMasked true and isMasked
        // false show only the second progress bar and hide the count.
        if (element.popularity < 0 && showMasked && !element.isMasked) {
            holder.maskedProgressBar.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE
            holder.countText.visibility = View.GONE
        } else {
            holder.maskedProgressBar.visibility = View.GONE
            holder.progressBar.visibility = View.VISIBLE
            holder.countText.visibility = View.VISIBLE
            // Masked elements swap the popularity bar for the placeholder. The count stays visible
            // but is blurred by applyBlur at the end of the bind.
            if (element.isMasked) {
                holder.placeholderView.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE
            } else {
                holder.placeholderView.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
            }
        }
        // The tag text is masked only when the masked tag limit is zero or below. While the limit
        // is positive, masked elements still show their real tag.
        if (element.isMasked && AdConfig.settings.maskedTagLimit.get() <= 0) {
            holder.chipView.text = GeneralKTUtil.maskTag(
                element.tag.toPlainTag()
            )
                .toDisplayTag()
        } else {
            holder.chipView.text = element.tag.toDisplayTag()
        }
        // Clearing the listener first keeps the programmatic isChecked below from reaching the
        // listener left over from the row's previous element.
        holder.chipView.setOnCheckedChangeListener(null)
        holder.chipView.isChecked = App.instance.tagSelectionManager()
            .isTagSelected(element.tag.toPlainTag())
        // The same listener instance goes to both the touch listener and the checked-change
        // callback.
        val checkedListener = AnalyzeCheckedChangeListener(this, element, holder)
        holder.chipView.setTagTouchListener(
            AnalyzeTouchListener(
                holder,
                element,
                checkedListener
            )
        )
        holder.chipView.setOnCheckedChangeListener(checkedListener)
        applyBlur(holder.countText, element.isMasked)
    }

    /**
     * Applies or removes the masking blur on the given view
     * @param view TextView to apply blur to
     * @param isElementMasked Whether the element is masked or not
     */
    fun applyBlur(
        view: TextView,
        isElementMasked: Boolean
    ) {
        // Unblurring clears the filter but leaves the software layer in place.
        if (!isElementMasked) {
            view.paint.maskFilter = null
        } else {
            // The filter is reassigned only when it is missing, so the layer type changes only the
            // first time a view is blurred.
            if (view.paint.maskFilter != blurFilter) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                view.paint.maskFilter = blurFilter
            }
        }
    }

    fun updateShowMasked(show: Boolean) {
        showMasked = show
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalyzeViewHolder {
        return AnalyzeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tag_analyze, parent, false)
        )
    }

    inner class AnalyzeViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val rootView = v

        val chipView = rootView.findViewById<View>(R.id.chip_view) as TagChipView

        val countText = rootView.findViewById<View>(R.id.tv_1) as TextView

        val progressBar = rootView.findViewById<View>(R.id.progress) as ProgressBar

        val placeholderView = rootView.findViewById<View>(R.id.progressPH) as TextView

        val maskedProgressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    }

}
