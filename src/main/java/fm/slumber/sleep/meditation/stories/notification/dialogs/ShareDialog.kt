package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.shareText
import unnamed.DialogPromptBinding

/**
 * Offers to share a track (trackId > 0) or else the app.
 */
class ShareDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    private val args by lazy { ShareDialogArgs.fromBundle(requireArguments())!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.show(R.string.share_title, R.string.share_message, R.string.share_confirm, R.string.dialog_close)
        requireBinding.firstButton.setOnClickListener { onShareClicked(this, it) }
        requireBinding.secondButton.setOnClickListener { findNavController().popBackStack() }
    }

    companion object {
        /** Opens the share sheet with the track's link (or the app's) and closes the dialog. */
        @JvmStatic
        fun onShareClicked(dialog: ShareDialog, view: View) {
            val trackId = dialog.args.trackId
            val text = if (trackId > 0) dialog.getString(R.string.share_track_text, trackId) else dialog.getString(R.string.share_app_text)
            dialog.requireActivity().shareText(text, null, null)
            AnalyticsCoordinator.logEvent(Event("share_track", extras = mapOf("trackId" to trackId.toString())))
            dialog.findNavController().popBackStack()
        }
    }
}
