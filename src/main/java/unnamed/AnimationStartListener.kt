package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Shows the animated view when its animation starts, so it can slide and fade; [kind] tells the
 * panel (0 status, 1 controls).
 */
class AnimationStartListener(val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        ((animation as ObjectAnimator).target as View).visibility = View.VISIBLE
    }
}
