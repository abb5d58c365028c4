package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.widget.ImageView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.extensions.toColorStateList

/** Recolours the player's two-state buttons. */
object ButtonAnimator {
    /**
     * Tints [button]'s icon with the colour [iconColor] and its background with [backgroundColor].
     * When [animate], the background fades from colour [fromColor] to [toColor] first.
     */
    fun animateColors(button: ImageView, fromColor: Int, toColor: Int, iconColor: Int, backgroundColor: Int, animate: Boolean) {
        val context = button.context
        button.imageTintList = context.getColor(iconColor).toColorStateList()
        button.backgroundTintList = context.getColor(backgroundColor).toColorStateList()
        if (!animate) return
        ValueAnimator.ofObject(ArgbEvaluator(), context.getColor(fromColor), context.getColor(toColor)).apply {
            duration = context.resources.getInteger(R.integer.default_animation_duration_short).toLong()
            addUpdateListener { button.backgroundTintList = (it.animatedValue as Int).toColorStateList() }
            start()
        }
    }
}
