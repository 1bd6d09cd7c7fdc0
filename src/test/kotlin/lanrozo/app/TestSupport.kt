/*
 * Gives each Robolectric test the same starting state: a running local API server, a fresh config
 * file built from the shared JSON plus per-test overrides, an unpaid billing state, and available
 * Play services. Tests call setUp first. They call activateConfig when values must be active
 * before an activity runs, and idleUntil to wait for network results.
 */
package lanrozo.app

import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import gplibrary.soc.src.BillingClient
import lanrozo.app.util.GeneralKTUtil
import org.robolectric.Shadows.shadowOf
import stubs.ApiServer
import java.io.File

/** Shared set-up: the stub API server, a remote config file of the test's own, stand-ins reset. */
object TestSupport {
    /**
     * Read once when the object loads, so every override starts from the same base.
     */
    private val baseConfig = File("stubs/remote-config.json").readText()

    /** Points the app at the stub server and a config file with the given overrides, then resets stand-ins. */
    fun setUp(vararg overrides: Pair<String, Any>) {
        ApiServer.start()
        writeConfig(*overrides)
        BillingClient.setPaidForTest(false)
        GoogleApiAvailability.getInstance().availability = ConnectionResult.SUCCESS
    }

    fun writeConfig(vararg overrides: Pair<String, Any>) {
        // Gson reads JSON numbers into a Map as Double, so untouched numbers are written back in
        // decimal form.
        val config = GeneralKTUtil.gson.fromJson(baseConfig, MutableMap::class.java) as MutableMap<Any, Any>
        config.putAll(overrides)
        // A new file for every call, so one test's rewrite never edits a file another path still
        // points at.
        val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
        file.writeText(GeneralKTUtil.gson.toJson(config))
        // The app reads the config path from this property at fetch time, so the next fetch sees
        // this file.
        System.setProperty("remote.config.file", file.path)
    }

    /** Fetches and activates the config file, as the splash does. */
    fun activateConfig() {
        GeneralKTUtil.initialize()
        App.instance.getRemoteConfig().fetch(0)
        App.instance.getRemoteConfig().activate()
    }

    /** Runs the main looper until the condition holds, letting background work (API calls) finish. */
    fun idleUntil(condition: () -> Boolean) {
        // At most 100 rounds of 50 ms each, about five seconds, before the test fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }
}
