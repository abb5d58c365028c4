package unnamed

/**
 * A player event handed to a view model: (playing, switching). Kind 19: the player asks the shared
 * player view model [target] for its sound ([PlayerViewModel.updateForSound]). Kind 10: the player
 * played or paused; the view model [target] shows it.
 */
class PlayerEventCallback(val kind: Int, val target: Any?) : (Boolean, Boolean) -> Unit {
    override fun invoke(playing: Boolean, switching: Boolean) {
        when (kind) {
            19 -> (target as PlayerViewModel).updateForSound(playing, switching)
            10 -> (target as PlayerViewModel).playbackState.postValue(playing)
        }
    }
}
