/*
 * Shows a three-answer prompt about the track that is playing. Every button gets the same
 * ClickHandler, and onOptionClicked receives the tapped view. That method logs the answer and the
 * track id as one analytics event, then opens sharing or feedback, either of which also pops this
 * dialog, or simply goes back.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.dialog.AnimatedDialog
import unnamed.ClickHandler
import unnamed.DialogPromptBinding

/**
 * Asks how the track that is playing was: liked leads to sharing it, disliked to sending
 * feedback about it; or close.
 */
class TrackSurveyDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.show(R.string.survey_title, R.string.survey_message, R.string.survey_liked, R.string.survey_disliked, R.string.dialog_close)
        // All three buttons share one handler kind; onOptionClicked tells them apart by the view
        // passed in.
        listOf(requireBinding.firstButton, requireBinding.secondButton, requireBinding.thirdButton).forEach { button ->
            button.setOnClickListener(ClickHandler(9, this))
        }
    }

    companion object {
        @JvmStatic
        fun onOptionClicked(dialog: TrackSurveyDialog, view: View) {
            // -1 stands in when no track is playing; it is still logged and passed to the next
            // screen.
            val trackId = SlumberPlayer.player?.primarySound?.itemId ?: -1L
            val binding = dialog.requireBinding
            // Buttons are matched by identity against the binding, so this mapping and the
            // navigation below must stay in step.
            val answer = when (view) {
                binding.firstButton -> "liked"
                binding.secondButton -> "disliked"
                else -> "closed"
            }
            // The id is sent as text, for example "-1" when nothing plays.
            AnalyticsCoordinator.logEvent(Event("track_survey", extras = mapOf("answer" to answer, "trackId" to trackId.toString())))
            val controller = dialog.findNavController()
            when (view) {
                binding.firstButton -> controller.navigate(TrackSurveyDialogDirections.navigateToShareDialogAndPopTrackSurveyDialog(trackId))
                binding.secondButton -> controller.navigate(TrackSurveyDialogDirections.navigateToSendFeedbackDialogAndPopTrackSurveyDialog(trackId))
                else -> controller.popBackStack()
            }
        }
    }
}
