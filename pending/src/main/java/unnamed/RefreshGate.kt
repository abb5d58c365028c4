/*
 * Keeps the latest SessionConfigs in an AtomicReference. A coroutine launched at construction
 * fills it with every value collected from remote.data. getConfig blocks on remote.fetchOrDefault
 * only while nothing has been cached yet. isIntervalElapsed compares the cached update time and
 * duration against the clock.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RefreshGate(
    val context: CoroutineContext,
    val clock: Clock,
    val remote: RemoteDataSource
) {
    val cachedConfig = AtomicReference<SessionConfigs?>()

    init {
        CoroutineScope(context).launch {
            remote.data.collect { cachedConfig.set(it) }
        }
    }

    fun isIntervalElapsed(): Boolean {
        val updated = getConfig().cacheUpdatedTimeSeconds ?: return true
        val interval = getConfig().cacheDurationSeconds ?: return true

        // If either field is null, the interval counts as elapsed. Example: updated 1000, interval
        // 300 and now 1300 give 300 >= 300, which is true.
        return clock.now().tsLong - updated >= interval
    }

    fun getConfig(): SessionConfigs {
        if (cachedConfig.get() == null) {
            val dbConfig = runBlocking(EmptyCoroutineContext) { remote.fetchOrDefault() }

            do {
                // Stores the fetched value only if the slot is still null, so a config the
                // collector stored meanwhile wins.
                val success = cachedConfig.compareAndSet(null, dbConfig)
            } while (!success && cachedConfig.get() == null)
        }

        return cachedConfig.get()!!
    }

    suspend fun save(config: SessionConfigs) {
        try {
            remote.update { config }
        } catch (e: IOException) {
            // A failed write is not rethrown.
            e.toString()
        }
    }
}
