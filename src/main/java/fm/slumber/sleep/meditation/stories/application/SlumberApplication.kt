package fm.slumber.sleep.meditation.stories.application

import android.app.Application
import android.content.Context
import unnamed.RealmContentSync
import unnamed.SyncManager
import unnamed.SyncMode

/**
 * The application: keeps the process-wide instance that the app's classes reach through.
 */
class SlumberApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        syncManager.sync(SyncMode.FULL)
    }

    /** The app's Realm and the content sync that writes into it, opened on first use. */
    internal val realmContentSync by lazy { RealmContentSync(this) }

    /** Fetches the catalog from the content API into [realmContentSync]. */
    val syncManager by lazy { SyncManager(this) }

    companion object {
        /**
         * The running application, set first thing in [onCreate].
         */
        lateinit var instance: SlumberApplication

        /**
         * The application context, for callers that hold no context of their own.
         */
        @JvmStatic
        fun appContext(): Context = instance.applicationContext
    }
}
