package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [action] when an animation of the player's panels ends; [kind] tells the panel (0 status, 1 controls). */
class ListenerAdapter(val kind: Int, private val action: Runnable) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action.run()
    }
}
