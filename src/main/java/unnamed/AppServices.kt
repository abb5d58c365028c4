package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The app's data services: where the sleep sessions are kept, and the cache of the synced content.
 */
class AppServices private constructor() {
    private val store by lazy { SleepSessionStore() }

    /** The store of the tracked sleep sessions. */
    fun sleepSessionStore(): SleepSessionStore = store

    private val cache by lazy { ContentCache(SlumberApplication.instance) }

    /** The content read from the app's Realm, reloaded after each sync. */
    fun contentCache(): ContentCache = cache

    companion object {
        private val services by lazy { AppServices() }

        @JvmStatic
        fun get(): AppServices = services
    }
}

/**
 * Holds the app's Realm, in which [SleepSession]s and their [SleepPoint]s are stored. Opens the
 * default configuration, setting one up if the app has none yet.
 */
class SleepSessionStore {
    val realm: Realm? by lazy {
        synchronized(Realm::class.java) {
            Realm.init(SlumberApplication.appContext())
            if (Realm.getDefaultConfiguration() == null) {
                Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
            }
        }
        Realm.getDefaultInstance()
    }
}
