package unnamed

import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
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
 * opens the paywall instead), the 30-second skips, the position bar,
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
        binding.controls.favoriteButton.setOnClickListener(NowPlayingClickListener(this, 0))
        binding.queueButton.setOnClickListener(NowPlayingClickListener(this, 8))
        binding.downloadButton.setOnClickListener {
            playerViewModel.track?.let {
                if (it.isDownloaded) AudioDownloader.remove(mainActivity, it.id) else AudioDownloader.download(mainActivity, it)
            }
        }
        binding.closeButton.setOnClickListener(NowPlayingClickListener(this, 2))
        binding.moreButton.setOnClickListener(NowPlayingClickListener(this, 7))
        binding.progress.setOnSeekBarChangeListener(SeekBarListener(0, this))
        val owner = scope.viewLifecycleOwner
        trackViewModel.progress.observe(owner, PlayerUiHandler(this, 15)::invoke)
        playerViewModel.title.observe(owner, PlayerUiHandler(this, 5)::invoke)
        trackViewModel.savedState.getLiveData("isFavorite", false).observe(owner, PlayerUiHandler(this, 12)::invoke)
        playerViewModel.loopSetting.observe(owner, PlayerUiHandler(this, 18)::invoke)
        trackViewModel.uiState.observe(owner, PlayerUiHandler(this, 4)::invoke)
        playerViewModel.subtitle.observe(owner, PlayerUiHandler(this, 6)::invoke)
        playerViewModel.moreVisible.observe(owner, PlayerUiHandler(this, 7)::invoke)
        trackViewModel.queueData.observe(owner, PlayerUiHandler(this, 9)::invoke)
        trackViewModel.positionText.observe(owner, PlayerUiHandler(this, 10)::invoke)
        playerViewModel.durationText.observe(owner, PlayerUiHandler(this, 11)::invoke)
        playerViewModel.controlsEnabled.observe(owner, PlayerUiHandler(this, 17)::invoke)
        playerViewModel.lockVisible.observe(owner, PlayerUiHandler(this, 16)::invoke)
        playerViewModel.downloadState.observe(owner, PlayerControlsCallback(playerViewModel, this, 0))
        playerViewModel.artwork.observe(owner, PlayerControlsCallback(playerViewModel, this, 1))
        playerViewModel.lockVisible.observe(owner, PlayerControlsCallback(playerViewModel, this, 2))
        playerViewModel.downloadPercent.observe(owner, PlayerControlsCallback(playerViewModel, this, 3))
        playerViewModel.downloadPercentage.observe(owner, PlayerControlsCallback(playerViewModel, this, 5))
    }

    fun onPlayerStateChanged(playing: Boolean?) {
        PlayerUiHandler(this, 13).invoke(playing)
    }

    fun onFullAccessChanged(hasFullAccess: Boolean?) {
        skipPolicy.update(playerViewModel.hasAccess())
        playerViewModel.lockVisible.value = !playerViewModel.hasAccess()
    }

    /** Shows the playing [sound]: its title, length and the artwork of its track. */
    fun onTrackChanged(sound: Sound?) {
        PlayerUiHandler(this, 14).invoke(sound?.durationSeconds ?: 0)
        progressViewModel.maxProgress.value = sound?.durationSeconds ?: 0
        trackViewModel.savedState["isFavorite"] = sound != null && trackViewModel.trackRepository.isFavorite(sound.itemId)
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

    // Members used by PlayerControlsCallback, NowPlayingClickListener
    /** The track the controls are for. */
    val trackId: Long get() = requestId

    /** Set, the download updates show whichever track is current. */
    var forceUpdates = false

    val trackArtwork: ArtworkCoordinator get() = artworkCoordinator

    /** The view model whose position bar the controls show. */
    val progressViewModel: PlayerViewModel get() = playerViewModel

    val paywallLauncher = PaywallLauncher()

    /** Shows the download button for the loaded track: downloaded, or to download. */
    fun refreshDownloadButton() {
        val downloaded = playerViewModel.track?.isDownloaded == true
        binding.downloadButton.setBackgroundResource(R.drawable.player_download_background)
        binding.downloadButton.setImageResource(if (downloaded) R.drawable.track_option_remove_download else R.drawable.player_download)
        binding.downloadButton.imageTintList = null
    }

    /** Tells the user why the track doesn't play, when [warning] says it can't. */
    fun handlePurchaseStatus(warning: PlaybackWarning?) {
        warning?.let { handleRestriction(it) }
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

    // Members used by PlayerUiHandler
    /** The sheet this player shows in, when it is the favourites sheet; the player is none. */
    val isFavoriteSheet = false

    /** Set once the player has been asked to close. */
    var isDismissed = false

    /** Closes the player: the dialog's own dismiss. */
    val onDismiss: (() -> Unit)? = { isDismissed = true; (scope as DialogFragment).dismiss() }

    /** The queue count badge on the more button, made on first use. */
    val insetsState = lazy { BadgeAttacher(mainActivity, binding.moreButton, 0, 0x10) }

    /**
     * Tells why the track doesn't play: a track the user has no access to opens the paywall for it,
     * any other warning shows.
     */
    fun handleRestriction(warning: PlaybackWarning) {
        if (warning == PlaybackWarning.PREMIUM_REQUIRED) {
            libraryViewModel.navigateToPaywall(scope.findNavController(), playerViewModel.track?.id ?: -1L, null, PaywallPlacement.UPGRADE)
        } else {
            mainActivity.warningPresenter.value.show(warning)
        }
    }

    companion object {
        /** The icon and background colours of a two-state button (favourite, repeat) in [active]. */
        fun buttonColors(active: Boolean): Pair<Int, Int> =
            if (active) Pair(R.color.player_button_icon_on, R.color.player_button_on) else Pair(R.color.player_button_icon_off, R.color.player_button_off)
    }
}
