/*
 * A single entry point for discarding the remote config held by the app instance.
 */
package lanrozo.app.firestore.sync

import lanrozo.app.App

object CloudConfigSync {
    /** Forgets the fetched and activated config, so only a new fetch or the defaults count. */
    fun reset() {
        App.instance.getRemoteConfig().reset()
    }
}
