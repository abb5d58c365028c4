package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A block that [FragmentTextWatcher] launches for a text edit; [kind] 27 saves [text] as the note
 * of the session that [target] (the sleep session page) shows, a second after the edit, so a burst
 * of typing ends in the latest text.
 */
class SearchCoroutine(val target: Any?, val text: CharSequence?, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            27 -> {
                delay(1000L)
                val id = (target as FragmentItem<*>).sessionId
                AppServices.get().sleepSessionStore().realm?.executeTransaction { realm ->
                    realm.where(SleepSession::class.java).equalTo("id", id).findFirst()?.note = text.toString()
                }
            }
        }
    }
}
