package unnamed

import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.CommonGlobal
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.model.Dimension
import studios.slumber.common.model.WindowSizeClass
import studios.slumber.common.view.ArtworkCoordinator

/**
 * Drives the full-screen player's controls: play and pause (a track the user has no access to
 * shows why it doesn't play), the 30-second skips, the position bar,
 * the title and artwork of the playing sound, and the buttons to the background effects and back.
 *
 * @param requestId The item the player was opened for; the effects are opened for it.
 * @param dismissRequested Asks the player to close when it may.
 */
class PlayerControlsBinder(
    val trackViewModel: PlayerViewModel,
    val playerViewModel: PlayerViewModel,
    val libraryViewModel: PaywallViewModel,
    val insetsViewModel: ApplicationInsetsViewModel,
    val artworkCoordinator: ArtworkCoordinator,
    val mainActivity: MainActivity,
    val scope: Fragment,
    var isLandscapeLayout: Boolean,
    val requestFullscreen: Boolean,
    val binding: PlayerContentBinding,
    val heightSizeClass: WindowSizeClass,
    val requestId: Long,
    val dismissRequested: () -> Unit,
) {
    /** Dark artwork is cropped to fill in every layout. */
    var isDarkArtwork = false

    /** Whether the user may skip through the track: only with access to it. */
    val skipPolicy = SkipPolicy()

    /** Sets the controls' listeners and follows the shared player's position. */
    fun bind() {
        binding.playButton.setOnClickListener {
            val player = SlumberPlayer.instance
            val track = playerViewModel.track
            val warning = track?.let { TrackChecks.playbackWarning(it, CommonGlobal.hasFullAccess) }
            when {
                player?.isAudioPlaying == true -> player.pause()
                warning != null -> mainActivity.warningPresenter.value.show(warning)
                else -> playerViewModel.setPlaying(true)
            }
        }
        binding.skipBackButton.setOnClickListener { SlumberPlayer.instance?.skipBack(30) }
        binding.skipAheadButton.setOnClickListener { SlumberPlayer.instance?.skipAhead(30) }
        binding.effectsButton.setOnClickListener {
            scope.findNavController().navigate(R.id.navigate_to_backgroundEffects, bundleOf("trackId" to requestId))
        }
        binding.closeButton.setOnClickListener { scope.findNavController().popBackStack() }
        binding.progress.setOnSeekBarChangeListener(SeekBarListener(0, this))
        trackViewModel.progress.observe(scope.viewLifecycleOwner) { binding.progress.progress = it }
    }

    fun onPlayerStateChanged(playing: Boolean?) {
        binding.playButton.setText(if (playing == true) R.string.now_playing_pause else R.string.now_playing_play)
    }

    fun onFullAccessChanged(hasFullAccess: Boolean?) {
        skipPolicy.update(playerViewModel.hasAccess())
    }

    /** Shows the playing [sound]: its title, length and the artwork of its track. */
    fun onTrackChanged(sound: Sound?) {
        binding.title.text = sound?.title
        binding.progress.max = sound?.durationSeconds ?: 0
        playerViewModel.track?.imageFile?.let {
            artworkCoordinator.loadArtwork(ArtworkUrls.build(mainActivity, it.path, it.version, ARTWORK_SIZE), binding.artwork, true)
        }
        binding.artwork.scaleType = if (isLandscapeLayout && !isDarkArtwork) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        skipPolicy.update(playerViewModel.hasAccess())
    }

    /** The skip buttons show only while [canSkip]. */
    fun onVisibilityChanged(canSkip: Boolean) {
        val visibility = if (canSkip) View.VISIBLE else View.INVISIBLE
        binding.skipBackButton.visibility = visibility
        binding.skipAheadButton.visibility = visibility
    }

    /** The current skip permission, handed to one subscriber now and on each change. */
    class SkipPolicy {
        private var canSkip = true
        private var subscriber: ((Boolean) -> Unit)? = null

        /** [subscriber] replaces the previous one and gets the current value at once. */
        fun subscribe(subscriber: (Boolean) -> Unit) {
            this.subscriber = subscriber
            subscriber(canSkip)
        }

        fun update(canSkip: Boolean) {
            this.canSkip = canSkip
            subscriber?.invoke(canSkip)
        }
    }

    companion object {
        private val ARTWORK_SIZE = Dimension(512, 512)
    }
}
