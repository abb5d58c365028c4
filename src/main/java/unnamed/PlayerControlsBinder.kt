package unnamed

import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.AudioDownloader
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.model.WindowSizeClass
import studios.slumber.common.purchases.domain.PaywallPlacement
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
        binding.playButton.setOnClickListener(NowPlayingClickListener(this, 6))
        binding.skipBackButton.setOnClickListener(NowPlayingClickListener(this, 5))
        binding.skipAheadButton.setOnClickListener(NowPlayingClickListener(this, 4))
        binding.effectsButton.setOnClickListener {
            scope.findNavController().navigate(R.id.navigate_to_backgroundEffects, bundleOf("trackId" to requestId))
        }
        binding.sleepTrackingButton.setOnClickListener(NowPlayingClickListener(this, 3))
        binding.favoriteButton.setOnClickListener(NowPlayingClickListener(this, 0))
        binding.queueButton.setOnClickListener(NowPlayingClickListener(this, 8))
        binding.downloadButton.setOnClickListener {
            playerViewModel.track?.let {
                if (it.isDownloaded) AudioDownloader.remove(mainActivity, it.id) else AudioDownloader.download(mainActivity, it)
            }
        }
        binding.closeButton.setOnClickListener { scope.findNavController().popBackStack() }
        binding.progress.setOnSeekBarChangeListener(SeekBarListener(0, this))
        val owner = scope.viewLifecycleOwner
        trackViewModel.progress.observe(owner) { binding.progress.progress = it }
        playerViewModel.downloadState.observe(owner, PlayerControlsCallback(playerViewModel, this, 0))
        playerViewModel.artwork.observe(owner, PlayerControlsCallback(playerViewModel, this, 1))
        playerViewModel.lockVisible.observe(owner, PlayerControlsCallback(playerViewModel, this, 2))
        playerViewModel.downloadPercent.observe(owner, PlayerControlsCallback(playerViewModel, this, 3))
        playerViewModel.downloadPercentage.observe(owner, PlayerControlsCallback(playerViewModel, this, 5))
        trackViewModel.favoriteState.observe(owner) {
            binding.favoriteButton.setText(if (it == true) R.string.player_favorite_remove else R.string.player_favorite_add)
        }
    }

    fun onPlayerStateChanged(playing: Boolean?) {
        binding.playButton.setText(if (playing == true) R.string.now_playing_pause else R.string.now_playing_play)
    }

    fun onFullAccessChanged(hasFullAccess: Boolean?) {
        skipPolicy.update(playerViewModel.hasAccess())
        playerViewModel.lockVisible.value = !playerViewModel.hasAccess()
    }

    /** Shows the playing [sound]: its title, length and the artwork of its track. */
    fun onTrackChanged(sound: Sound?) {
        binding.title.text = sound?.title
        binding.progress.max = sound?.durationSeconds ?: 0
        progressViewModel.maxProgress.value = binding.progress.max
        trackViewModel.savedState["isFavorite"] = sound?.let { trackViewModel.trackRepository.isFavorite(it.itemId) }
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

    // H1: members used by PlayerControlsCallback, NowPlayingClickListener
    /** The track the controls are for. */
    val trackId: Long get() = requestId

    /** Set, the download updates show whichever track is current. */
    var forceUpdates = false

    val trackArtwork: ArtworkCoordinator get() = artworkCoordinator

    /** The view model whose position bar the controls show. */
    val progressViewModel: PlayerViewModel get() = playerViewModel

    val paywallLauncher = PaywallLauncher()

    val onDismiss: (() -> Unit)? get() = dismissRequested

    /** Shows the download button for the loaded track: downloaded, or to download. */
    fun refreshDownloadButton() {
        val downloaded = playerViewModel.track?.isDownloaded == true
        binding.downloadButton.setBackgroundResource(R.drawable.player_download_background)
        binding.downloadButton.setImageResource(if (downloaded) R.drawable.track_option_remove_download else R.drawable.player_download)
        binding.downloadButton.imageTintList = null
    }

    /** Tells the user why the track doesn't play, when [warning] says it can't. */
    fun handlePurchaseStatus(warning: PlaybackWarning?) {
        warning?.let { mainActivity.warningPresenter.value.show(it) }
    }

    /** Opens the paywall from the lock of a track the user has no access to. */
    inner class PaywallLauncher {
        /** While [locked], a tap on the lock opens the paywall for the track [trackId]. */
        fun onLockChanged(activity: MainActivity, locked: Boolean, trackId: String?) {
            binding.lockButton.setOnClickListener(if (!locked) null else View.OnClickListener {
                libraryViewModel.navigateToPaywall(activity.navigator(), trackId?.toLongOrNull() ?: -1L, null, PaywallPlacement.UPGRADE)
            })
        }
    }
}
