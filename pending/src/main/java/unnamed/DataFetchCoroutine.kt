/*
 * Reads the remote data flow, caching every emission in cachedConfig or returning only the first.
 */
package unnamed

import kotlinx.coroutines.flow.first

suspend fun fetchAndCollect(owner: RefreshGate) {
    owner.remote.getData().collect {
        owner.cachedConfig.set(it)
    }
}

suspend fun fetchFirst(owner: RefreshGate): Any? {
    return owner.remote.getData().first()
}
