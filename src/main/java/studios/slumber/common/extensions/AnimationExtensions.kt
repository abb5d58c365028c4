/*
 * Fades views in and out through their property animator. fadeIn clears the listener because the
 * animator keeps it between animations; otherwise a pending fadeOut end action could change the
 * visibility after the fade-in.
 */
package studios.slumber.common.extensions

import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.fadeIn(duration: Long) {
    animation?.cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().apply {
        setListener(null)
        alpha(1f)
        setDuration(duration)
        start()
    }
}


fun View.fadeOut(duration: Long, endVisibility: Int? = null) {
    alpha = 1f
    animate().apply {
        setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                endVisibility?.let { visibility = it }
            }
        })
        alpha(0f)
        setDuration(duration)
        start()
    }
}
