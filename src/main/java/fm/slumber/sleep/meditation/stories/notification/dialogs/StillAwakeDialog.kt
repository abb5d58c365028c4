package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.Logger
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.setOnSingleClickListener
import unnamed.DialogClickDispatcher
import unnamed.DialogPromptBinding

/**
 * Asked when a track ended with nothing queued: find something else to play, stop sleep
 * tracking, or close.
 */
class StillAwakeDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.show(R.string.still_awake_title, R.string.still_awake_message, R.string.still_awake_browse, R.string.still_awake_stop_tracking, R.string.dialog_close)
        requireBinding.firstButton.setOnSingleClickListener(listener = { DialogClickDispatcher(this, 0).invoke(it) })
        requireBinding.secondButton.setOnSingleClickListener(listener = { DialogClickDispatcher(this, 1).invoke(it) })
        requireBinding.thirdButton.setOnSingleClickListener(listener = { DialogClickDispatcher(this, 2).invoke(it) })
    }

    companion object {
        /** Closes the prompt and shows the library to pick something else. */
        @JvmStatic
        fun onFirstActionClicked(dialog: StillAwakeDialog, view: View): Any {
            Logger.leaveTrace("Still awake: browse library")
            dialog.findNavController().popBackStack()
            (dialog.activity as? MainActivity)?.let { MainActivity.performTabNavigation(it, R.id.tab_library) }
            return Unit
        }

        /** Moves on to stopping sleep tracking, in place of this prompt. */
        @JvmStatic
        fun onSecondActionClicked(dialog: StillAwakeDialog, view: View): Any =
            dialog.findNavController().navigate(StillAwakeDialogDirections.navigateToStopSleepTrackingDialogAndPopStillAwakeDialog())

        @JvmStatic
        fun onThirdActionClicked(dialog: StillAwakeDialog, view: View): Any = dialog.findNavController().popBackStack()
    }
}
