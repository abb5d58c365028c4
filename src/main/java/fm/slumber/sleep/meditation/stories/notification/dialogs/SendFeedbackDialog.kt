package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.sendUserFeedback
import unnamed.DialogPromptBinding
import unnamed.AppUserManager

/**
 * Asks for feedback, about a track (trackId > 0) or the app; sending opens an e-mail to support.
 */
class SendFeedbackDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    private val args by lazy { SendFeedbackDialogArgs.fromBundle(requireArguments())!! }
    private val appUserManager by activityViewModels<AppUserManager>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.show(R.string.feedback_title, R.string.feedback_message, R.string.feedback_send, R.string.dialog_close)
        requireBinding.firstButton.setOnClickListener {
            val trackId = args.trackId
            val subject = if (trackId > 0) "Track Feedback - $trackId - Android" else "App Feedback - Android"
            requireContext().sendUserFeedback(appUserManager.describeUserId(), "1.14.1", 4533, "support@app.example", subject)
            findNavController().popBackStack()
        }
        requireBinding.secondButton.setOnClickListener { findNavController().popBackStack() }
    }
}
