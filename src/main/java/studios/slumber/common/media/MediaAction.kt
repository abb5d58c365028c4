/*
 * Playback commands; Play, Pause and Stop record whether focus control issued them, while None
 * always reports false.
 */
package studios.slumber.common.media

sealed class MediaAction(open val fromFocusControl: Boolean = false) {

    data class Play(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data class Pause(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data class Stop(override val fromFocusControl: Boolean = false) : MediaAction(fromFocusControl)
    data object None : MediaAction(false)
}
