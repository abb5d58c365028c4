/*
 * Looks up the track by id in the local Realm store, titles the prompt with it and, on first
 * creation, pauses the app's player and starts a PreviewMediaViewModel whose state drives the
 * message text. The view model is also handed to the group player as its preview. It is stopped
 * when the dialog is destroyed for good, but kept across configuration changes.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.media.AudioManager
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import java.io.File
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.media.PreviewConfig
import studios.slumber.common.media.PreviewMediaViewModel
import studios.slumber.common.media.PreviewState
import unnamed.AppServices
import unnamed.DialogPromptBinding
import unnamed.TrackItem

/**
 * Plays the 30 s preview of a track (its media file, fetched to the cache first) while shown;
 * the app's own playback is paused for it.
 */
class TrackPreviewDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    /**
     * Lazy, so the arguments are read only on first use, once the fragment has them.
     */
    private val args by lazy { TrackPreviewDialogArgs.fromBundle(requireArguments()) }
    private val previewViewModel by viewModels<PreviewMediaViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing store, no match or a null result all leave track null; the default title stays
        // and no preview starts.
        val track = AppServices.get().sleepSessionStore().realm?.where(TrackItem::class.java)?.equalTo("id", args.previewTrackId)?.findFirst()
        requireBinding.show(R.string.preview_title, R.string.preview_message, R.string.dialog_close)
        track?.displayTitle()?.let { requireBinding.title.text = it }
        requireBinding.firstButton.setOnClickListener { findNavController().popBackStack() }
        // Any state other than the three listed, including the idle one, shows the default
        // message.
        previewViewModel.previewState.observe(viewLifecycleOwner) { state ->
            requireBinding.message.setText(
                when (state) {
                    is PreviewState.Downloading -> R.string.preview_loading
                    PreviewState.Playing -> R.string.preview_playing
                    is PreviewState.Error -> R.string.preview_error
                    else -> R.string.preview_message
                }
            )
        }
        // An absent or empty media url returns here, before playback, so only the Close button
        // does anything.
        val url = track?.mediaFile?.url?.takeIf { it.isNotEmpty() } ?: return
        // Both checks keep a recreated view from starting a second preview: after rotation
        // savedInstanceState is non-null, and the retained view model already reports isRunning.
        if (savedInstanceState == null && !previewViewModel.isRunning) {
            if (SlumberPlayer.isPlaying) SlumberPlayer.groupPlayer?.pause()
            previewViewModel.start(
                PreviewConfig(
                    url, null, File(requireContext().cacheDir, "preview_${args.previewTrackId}").toUri(),
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, emptyMap(), emptyMap(), null
                )
            )
            SlumberPlayer.groupPlayer?.preview = previewViewModel
        }
    }

    override fun onDestroy() {
        // A configuration change keeps the view model alive, so the preview is stopped only when
        // the dialog really goes away.
        if (activity?.isChangingConfigurations != true) previewViewModel.stop()
        super.onDestroy()
    }
}
