/*
 * Shows a list of related tag collections for a tag entity that arrives as JSON in the intent.
 * onCreate parses the input, builds the adapter and, if no collections came with it, fetches them
 * on a background coroutine before handing control back to the UI thread. RelatedCollectionsLoader
 * then puts the result into the adapter and dismisses the progress view. onPostCreate either
 * starts a purchase offer or shows an interstitial, and adPending holds the ad back until
 * onBillingFlowFinished.
 */
package lanrozo.app.activities.tagview

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hashtagmanager.app.R

import lanrozo.app.App
import lanrozo.app.activities.BaseActivity
import lanrozo.app.adapters.TagCollectionsAdapter
import lanrozo.app.billing.BillingManager
import lanrozo.app.callables.input.RelatedCollectionsInput
import lanrozo.app.enums.ToolbarMode
import lanrozo.app.remote.RelatedCollectionsRepository
import lanrozo.app.util.AdConfig
import lanrozo.app.util.GeneralKTUtil
import lanrozo.app.util.extensions.cleanTag

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TagsResultViewActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView

    // use a linear layout manager
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var mAdapter: TagCollectionsAdapter

    /**
     * Set when a purchase flow starts in place of an ad, so the interstitial is shown once that
     * flow ends.
     */
    private var adPending = false

    override val toolbarMode: ToolbarMode
        get() = ToolbarMode.TITLE

    private lateinit var input: TagsResultViewActivityInput

    override fun onBillingFlowFinished() {
        super.onBillingFlowFinished()
        if (adPending) {
            // Cleared first, so a later billing callback cannot show a second ad.
            adPending = false
            App.instance.getInterstitialAd().show(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_result_view)
        recyclerView = findViewById(R.id.recyclerView)
        mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        input = GeneralKTUtil.gson.fromJson(
            intent.extras?.getString("input"),
            TagsResultViewActivityInput::class.java
            )
        // Gson sets fields by reflection and can leave this null when the JSON omits it, even
        // though Kotlin declares a default.
        if (input.tagCollections == null){
            input.tagCollections = listOf()
        }
        mAdapter = TagCollectionsAdapter(this@TagsResultViewActivity, input)

        recyclerView.setHasFixedSize(false)


        recyclerView.adapter = mAdapter
        App.instance.getPremiumState().observe(this, TagsResultViewObserver(this))

        // Fetches only when no collections were passed in and the entity has at least one record,
        // because the first record's tag is the query.
        if (input.tagCollections.isEmpty() && input.tagEntity?.tagRecords?.isNotEmpty() == true){
            refresh()
            GlobalScope.launch {
                input.tagCollections = RelatedCollectionsRepository.getRelatedCollections(
                    RelatedCollectionsInput(
                        input.tagEntity.tagRecords[0].tag.cleanTag()
                    )
                ).collections
                runOnUiThread(TagsResultViewRunnable(this@TagsResultViewActivity))
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // just decides to stop or load more if scrolled too much
                totalDy += dy
                // Example: with 40 items the threshold is 20. After more than 20 pixels of net
                // downward scroll, load-more is off, and scrolling back below 20 turns it on
                // again. With no items it stays on.
                if (totalDy > mAdapter.itemCount / 2 && mAdapter.itemCount > 0) {
                    mAdapter.setLoadMoreEnabled(false)
                } else {
                    mAdapter.setLoadMoreEnabled(true)
                }
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        title = getString(R.string.created_collection)
        AdConfig.premiumOfferChance.apply {
            // Example: a chance of 0.25 opens the purchase offer on about a quarter of launches,
            // and a chance at or below 0.0001 never opens it.
            if (get() > 0.0001 && (Math.random() < get())) {
                BillingManager.startPurchaseFlow(this@TagsResultViewActivity)
                adPending = true
            } else {
                App.instance.showInterstitialAd(this@TagsResultViewActivity)
            }
        }
    }

    object RelatedCollectionsLoader {
        @JvmStatic
        fun applyCollections(activity: TagsResultViewActivity) {
            activity.mAdapter.setCollections(activity.input.tagCollections)
            activity.dismissProgressInActivity(true)
        }
    }

    companion object {
        @JvmStatic
        fun onAdapterUpdate(activity: TagsResultViewActivity, isPro: Boolean) {
            activity.mAdapter.notifyDataSetChanged()
        }
    }
}
