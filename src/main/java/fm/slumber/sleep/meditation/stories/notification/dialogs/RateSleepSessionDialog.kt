package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.dialog.AnimatedDialog
import unnamed.AppServices
import unnamed.DialogPromptBinding
import unnamed.SleepSession

/**
 * Lets the user rate a sleep session from 1 to 5; the rating is stored on the session.
 */
class RateSleepSessionDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    private val args by lazy { RateSleepSessionDialogArgs.fromBundle(requireArguments())!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.show(R.string.rate_session_title, R.string.rate_session_message, R.string.dialog_close)
        for (rating in 1..5) {
            requireBinding.options.addView(MaterialButton(requireContext()).apply {
                text = rating.toString()
                tag = rating
                setOnClickListener { onViewClicked(this@RateSleepSessionDialog, it) }
            })
        }
        requireBinding.firstButton.setOnClickListener { findNavController().popBackStack() }
    }

    companion object {
        /** Stores the rating of the clicked option on the session and closes the dialog. */
        @JvmStatic
        fun onViewClicked(dialog: RateSleepSessionDialog, view: View) {
            val rating = view.tag as Int
            val sessionId = dialog.args.sleepSessionId
            AppServices.get().sleepSessionStore().realm?.executeTransaction { realm ->
                realm.where(SleepSession::class.java).equalTo("id", sessionId).findFirst()?.rating = rating
            }
            AnalyticsCoordinator.logEvent(Event("sleep_session_rated", extras = mapOf("rating" to rating.toString())))
            // The sleep report shown beneath reads the session again.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(dialog.requireContext()).sendBroadcast(android.content.Intent("kTrackingSessionRatingUpdated"))
            dialog.findNavController().popBackStack()
        }
    }
}
