package unnamed

/**
 * Work posted to a view's queue, run once the view is laid out; [kind] picks the work and
 * [target] is cast to what it needs. 9: an effect slider's title moves over the slider's thumb.
 */
class PostedAction(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (target as EffectSliderView).let { it.titleView?.followThumb(it.seekBar) }
        }
    }
}
