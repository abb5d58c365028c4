package fm.slumber.sleep.meditation.stories.application

import android.app.Application
import android.content.Context
import fm.slumber.sleep.meditation.stories.R
import kotlinx.coroutines.MainScope
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.view.ArtworkCleaner
import studios.slumber.common.view.ArtworkConfig
import unnamed.PurchaseSettings
import unnamed.RealmContentSync
import unnamed.SleepTrackingManager
import unnamed.SyncManager
import unnamed.SyncMode

/**
 * The application: keeps the process-wide instance that the app's classes reach through.
 */
class SlumberApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        startCommon()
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

    /**
     * The common module's start: upgrade migrations, the artwork proxy settings that remote artwork
     * loads need, and the deletion of legacy artwork files left pending.
     */
    private fun startCommon() {
        SlumberMigrationManager(this).performMigrationsAndUpgradeBuildDetails(PurchaseSettings.config.versionName, null)
        ArtworkConfig.configure(
            imageProxyUrl = getString(R.string.artwork_image_proxy_url),
            imageProxyKey = getString(R.string.artwork_image_proxy_key),
            imageProxySalt = getString(R.string.artwork_image_proxy_salt),
            imageProxyHttpAuth = getString(R.string.artwork_image_proxy_http_auth),
        )
        MainScope().launchIO { ArtworkCleaner(this@SlumberApplication).clearPendingFiles() }
    }

    private val sleepTracking by lazy { SleepTrackingManager(this) }

    /** Starts and stops sleep tracking sessions. */
    fun sleepTrackingManager(): SleepTrackingManager? = sleepTracking

    private val contentManager by lazy { unnamed.ContentManager() }

    /** The user's side of the catalog: what the player opened. */
    fun contentManager(): unnamed.ContentManager = contentManager

    /** The intent that binds the player service (ServiceConnectionImpl binds it for the process too). */
    val serviceIntent = lazy { android.content.Intent(this, fm.slumber.sleep.meditation.stories.audio.SlumberPlayer::class.java) }
}
