package unnamed

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import io.swagger.client.apis.ContentApi
import io.swagger.client.models.InlineResponse200
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchMain

/** What a sync asks the content API for: the whole catalog. */
enum class SyncMode { FULL }

/**
 * Fetches the catalog from the content API and writes it into the app's Realm through
 * [RealmContentSync.updateFromResponse]. A failed fetch or write is logged and leaves the stored
 * content as it was; after a successful one the build timestamp is stored, the content cache reloads
 * and each listener runs.
 */
class SyncManager(private val app: SlumberApplication) {
    /** Told on the main thread after each sync that reached the database, keyed by their owner. */
    val listeners = LinkedHashMap<Any, () -> Unit>()

    fun sync(mode: SyncMode) {
        Logger.leaveTrace("Content sync: $mode")
        ContentApi.create().getContent().enqueue(object : Callback<InlineResponse200> {
            override fun onResponse(call: Call<InlineResponse200>, response: Response<InlineResponse200>) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    Logger.logError(HttpException(response), app)
                    return
                }
                store(body)
            }

            override fun onFailure(call: Call<InlineResponse200>, error: Throwable) {
                Logger.logError(error, app)
            }
        })
    }

    /** Writes [response] in one async transaction on the app's Realm; nothing without a Realm. */
    private fun store(response: InlineResponse200) {
        val contentSync = app.realmContentSync
        contentSync.realm?.executeTransactionAsync(
            { RealmContentSync.updateFromResponse(contentSync, response, it) },
            {
                // Only a positive build timestamp is stored and reported.
                val lastBuildTimestamp = response.lastBuildTimestamp ?: -1L
                if (lastBuildTimestamp > 0L) {
                    app.getSharedPreferences("com.midetec.slumber.preference_file_key", 0).edit()
                        .putLong("lastBuildTimestampKey", lastBuildTimestamp).apply()
                    Logger.updateUserProperties(app, mapOf("lastBuildTimestamp" to lastBuildTimestamp.toString()))
                }
                // The cache reloads every table first, so the listeners read the new content.
                TrackingScope.instance.launchMain {
                    ContentUpdateHandler(AppServices.get().contentCache(), RealmContentSync.updatedIdFields)()
                    listeners.values.toList().forEach { it() }
                }
            },
            { Logger.logError(it, app) }
        )
    }
}
