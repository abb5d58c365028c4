package unnamed

/** A view model's job; kind 6: the track view model updates its queue state, playing as stored. */
class ViewModelCallback(val kind: Int, val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> {
                val viewModel = target as TrackPlayerViewModel
                viewModel.launchQueueUpdate(viewModel.savedState.get<Any?>("isPlaying") == true, null)
            }
        }
    }
}
