/*
 * Pushes observed values from a PlayerViewModel into a PlayerControlsBinder's views, with kind,
 * fixed at construction, choosing which of six handlers each invoke runs. Kinds 0 and 4 render a
 * DownloadState on the download progress bar and button, kind 1 loads artwork for an image file,
 * kind 2 shows or hides the lock button and informs the paywall launcher, kind 3 sets download
 * progress, and every other kind sets both download progress and the player bar's secondary
 * progress. Four handlers first compare the view model's current track with the controls' trackId,
 * so values for another track leave the views unchanged.
 */
package unnamed

import android.view.View
import androidx.core.view.isVisible
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIImageFile
import java.util.Objects
import kotlin.math.roundToInt
import studios.slumber.common.extensions.toColorStateList

class PlayerControlsCallback(
    val viewModel: PlayerViewModel,
    val controls: PlayerControlsBinder,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Takes the same arguments in the other order and delegates, so both orders build identical
     * callbacks.
     */
    constructor(controls: PlayerControlsBinder, viewModel: PlayerViewModel, kind: Int) : this(viewModel, controls, kind)

    override fun invoke(p1: Any?) {
        // Each branch casts p1 to the type its kind expects, so pairing a kind with a source of
        // another type throws.
        when (kind) {
            0 -> {
                val context = controls.mainActivity
                val binding = controls.binding
                val value = p1 as DownloadState?
                Objects.toString(value)
                val currentTrack = viewModel.currentTrack
                // Since && binds tighter than ||, forceUpdates alone lets the update through even
                // with no current track, while a null track without forceUpdates skips it, the
                // reverse of kind 4.
                if (currentTrack != null && currentTrack.id == controls.trackId || controls.forceUpdates) {
                    // A null state matches no constant and takes the else branch, which hides the
                    // progress bar.
                    when (value) {
                        // Completed and in-progress keep the bar visible and differ only in the
                        // indeterminate flag; the button itself is redrawn by
                        // refreshDownloadButton.
                        DownloadState.COMPLETED -> {
                            binding.downloadProgress.isIndeterminate = false
                            binding.downloadProgress.visibility = View.VISIBLE
                            controls.refreshDownloadButton()
                        }
                        DownloadState.IN_PROGRESS -> {
                            binding.downloadProgress.isIndeterminate = true
                            binding.downloadProgress.visibility = View.VISIBLE
                            controls.refreshDownloadButton()
                        }
                        // Pending and the next case hide the bar and set the button's background,
                        // icon and tint here instead of calling refreshDownloadButton.
                        DownloadState.PENDING -> {
                            val playPauseButton = binding.downloadProgress
                            playPauseButton.isIndeterminate = false
                            val controlButton = binding.downloadButton
                            playPauseButton.visibility = View.GONE
                            controlButton.setBackgroundResource(R.drawable.player_download_pending_background)
                            controlButton.setImageResource(R.drawable.player_download_pending)
                            controlButton.imageTintList = context.getColor(R.color.player_download_pending_tint).toColorStateList()
                        }
                        // A failed download is shown exactly like one never started.
                        DownloadState.FAILED,
                        DownloadState.INITIALIZED -> {
                            val playPauseButton = binding.downloadProgress
                            playPauseButton.isIndeterminate = false
                            val controlButton = binding.downloadButton
                            playPauseButton.visibility = View.GONE
                            controlButton.setImageResource(R.drawable.player_download)
                            controlButton.setBackgroundResource(R.drawable.player_download_background)
                            controlButton.imageTintList = context.getColor(R.color.sleepReportBar).toColorStateList()
                        }
                        else -> {
                            binding.downloadProgress.isIndeterminate = false
                            binding.downloadProgress.visibility = View.GONE
                            controls.refreshDownloadButton()
                        }
                    }
                }
            }

            1 -> {
                val item = p1 as UIImageFile?
                Objects.toString(item)
                // A null image file leaves the current artwork in place.
                if (item != null) {
                    val path = item.path
                    val id = item.id
                    // Primary and fallback sources are built from the same id and path; only the
                    // fallback also takes the application's source settings.
                    controls.trackArtwork.loadArtwork(
                        ArtworkSources.primarySource(viewModel.getApplication(), id, path),
                        controls.binding.artworkImage,
                        true,
                        fallback = ArtworkSources.fallbackSource(
                            viewModel.getApplication(),
                            id,
                            path,
                            ArtworkSources.sourceSettings(
                                viewModel.getApplication()
                            )
                        )
                    )
                }
            }

            2 -> {
                // The cast is to non-null Boolean, so a null value throws.
                val isVisible = p1 as Boolean
                val lockControl = controls.binding.lockButton
                lockControl.isVisible = isVisible
                // The paywall launcher gets the same visibility plus the track id currently in
                // trackIdLive, which may be null.
                controls.paywallLauncher.onLockChanged(
                    controls.mainActivity,
                    isVisible,
                    viewModel.trackIdLive.value as String?
                )
            }

            3 -> {
                val integer = p1 as Int
                val currentTrack = viewModel.currentTrack
                // Unlike kind 0, a missing current track still updates the bar, and forceUpdates
                // is not consulted.
                if (currentTrack == null || currentTrack.id == controls.trackId) {
                    val binding = controls.binding
                    val durationSlider = binding.downloadProgress
                    durationSlider.setProgress(integer)
                }
            }

            4 -> {
                val context = controls.mainActivity
                val binding = controls.binding
                val value = p1 as DownloadState?
                Objects.toString(value)
                val currentTrack = viewModel.currentTrack
                // Same state mapping as kind 0; only this guard differs, accepting a null current
                // track and ignoring forceUpdates.
                if (currentTrack == null || currentTrack.id == controls.trackId) {
                    when (value) {
                        DownloadState.COMPLETED -> {
                            binding.downloadProgress.isIndeterminate = false
                            binding.downloadProgress.visibility = View.VISIBLE
                            controls.refreshDownloadButton()
                        }
                        DownloadState.IN_PROGRESS -> {
                            binding.downloadProgress.isIndeterminate = true
                            binding.downloadProgress.visibility = View.VISIBLE
                            controls.refreshDownloadButton()
                        }
                        DownloadState.PENDING -> {
                            val playPauseButton = binding.downloadProgress
                            playPauseButton.isIndeterminate = false
                            val controlButton = binding.downloadButton
                            playPauseButton.visibility = View.GONE
                            controlButton.setBackgroundResource(R.drawable.player_download_pending_background)
                            controlButton.setImageResource(R.drawable.player_download_pending)
                            controlButton.imageTintList = context.getColor(R.color.player_download_pending_tint).toColorStateList()
                        }
                        DownloadState.FAILED,
                        DownloadState.INITIALIZED -> {
                            val playPauseButton = binding.downloadProgress
                            playPauseButton.isIndeterminate = false
                            val controlButton = binding.downloadButton
                            playPauseButton.visibility = View.GONE
                            controlButton.setImageResource(R.drawable.player_download)
                            controlButton.setBackgroundResource(R.drawable.player_download_background)
                            controlButton.imageTintList = context.getColor(R.color.sleepReportBar).toColorStateList()
                        }
                        else -> {
                            binding.downloadProgress.isIndeterminate = false
                            binding.downloadProgress.visibility = View.GONE
                            controls.refreshDownloadButton()
                        }
                    }
                }
            }

            else -> {
                val binding = controls.binding
                val integer = p1 as Int?
                val currentTrack = viewModel.currentTrack
                // A null percentage changes nothing.
                if (integer != null && (currentTrack != null && currentTrack.id == controls.trackId || controls.forceUpdates)) {
                    if (integer == null || integer != 100) {
                        val progressBar = binding.playerBar.progressBar
                        // Example: 40 with maxProgress 600 gives 0.4 * 600 = 240; a missing
                        // maxProgress counts as 0, so secondary progress becomes 0.
                        val progressPercent = integer!! / 100.0f
                        val maxValue = controls.progressViewModel.maxProgress.value as Int?
                        progressBar.secondaryProgress = (progressPercent * (maxValue ?: 0)).roundToInt()
                    } else {
                        val progressBar = binding.playerBar.progressBar
                        // At exactly 100 the bar is filled to its own max without any arithmetic.
                        progressBar.secondaryProgress = progressBar.max
                    }
                    val seekControl = binding.downloadProgress
                    // The download progress bar gets the raw percentage, not the value scaled to
                    // maxProgress.
                    seekControl.setProgress(integer!!)
                }
            }
        }
    }
}
