package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs when a write on [repository]'s database thread has succeeded; [kind] 4 hands the success on
 * to [onSaved] on the main thread.
 */
class TransactionCallback(
    val kind: Int,
    val repository: ContentManager,
    val onSaved: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> Handler(Looper.getMainLooper()).post(onSaved)
        }
    }
}
