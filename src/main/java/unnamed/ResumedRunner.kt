package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Runs an action on a value while [owner] is resumed: at once when it is, else on its next resume
 * (a later value replaces one still waiting), so no screen opens while the activity is away.
 */
class ResumedRunner<T>(private val owner: LifecycleOwner) : DefaultLifecycleObserver {
    private var pending: Pair<T, (T) -> Unit>? = null

    fun run(value: T, action: (T) -> Unit) {
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            action(value)
        } else {
            if (pending == null) owner.lifecycle.addObserver(this)
            pending = value to action
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        val (value, action) = pending ?: return
        pending = null
        action(value)
    }
}
