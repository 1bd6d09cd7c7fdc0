/*
 * Holds the process-wide objects that screens reach through the static instance: the copy manager,
 * the shared tag selection, the premium flag, the interstitial ad, remote config and a main-thread
 * executor. instance is lateinit and set only in onCreate, so nothing may read it earlier. Billing
 * state comes in through setPremium and leaves through getPremiumState. Copies go from
 * CopyManager.copy to the screens observing copySummaryEvent.
 */
package lanrozo.app

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lanrozo.app.billing.BillingManager
import lanrozo.app.customview.ViewTagCollectionData
import lanrozo.app.customview.ViewTagJoinerKt
import lanrozo.app.util.DimensionUtils
import java.util.concurrent.Executor

class App : Application() {
    val copyManager = CopyManager()
    private val remoteConfig = FirebaseRemoteConfig()
    private val interstitialAd = InterstitialAd()
    private val premiumState = MutableLiveData(false)
    private val tagSelectionManager = TagSelectionManager()
    private val appExecutors = AppExecutors()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun runStartupTasks() {
        BillingManager.refresh()
    }

    fun getRemoteConfig() = remoteConfig

    fun getPremiumState(): LiveData<Boolean> = premiumState

    /** Called by BillingManager whenever the billing state is read. */
    fun setPremium(isPro: Boolean) {
        // postValue may be called from any thread. The value reaches observers later on the main
        // thread, and several posts made before then collapse into the last.
        premiumState.postValue(isPro)
    }

    fun getInterstitialAd() = interstitialAd

    fun showInterstitialAd(activity: Activity) {
        if (!BillingManager.isPro()) interstitialAd.show(activity)
    }

    fun tagSelectionManager() = tagSelectionManager

    fun getAppExecutors() = appExecutors

    class AppExecutors {
        /**
         * Each task is posted to the main looper, so it runs later on the main thread even when
         * execute is called from the main thread.
         */
        private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

        fun mainThread() = mainThread
    }

    /**
     * Copies tags to the clipboard, counts the copy and tells the started screens, which show a
     * summary of the first SUMMARY_TAG_COUNT tags.
     */
    class CopyManager {
        /** Only copies made after an observer registers reach it, so a new screen shows no old summary. */
        val copySummaryEvent: LiveData<Pair<ViewTagCollectionData, Int>> =
            object : MutableLiveData<Pair<ViewTagCollectionData, Int>>() {
                private var sent = 0

                override fun setValue(value: Pair<ViewTagCollectionData, Int>?) {
                    sent++
                    super.setValue(value)
                }

                override fun observe(owner: LifecycleOwner, observer: Observer<in Pair<ViewTagCollectionData, Int>>) {
                    // Example: with sent at 3 when a screen starts observing, the stored value
                    // replayed on start is dropped because 3 is not above 3. The next copy makes
                    // sent 4 and gets through.
                    val seen = sent
                    super.observe(owner) { if (sent > seen) observer.onChanged(it) }
                }
            }

        fun copy(collection: ViewTagCollectionData) {
            val clipboard = instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("tags", ViewTagJoinerKt.joinTags(collection.list)))
            // The count is read and then written back. The event is set with setValue, which
            // LiveData allows only on the main thread.
            DimensionUtils.setCopyCount(DimensionUtils.getCopyCount() + 1)
            (copySummaryEvent as MutableLiveData).value = Pair(collection, SUMMARY_TAG_COUNT)
        }
    }

    companion object {
        const val SUMMARY_TAG_COUNT = 10

        lateinit var instance: App
    }
}
