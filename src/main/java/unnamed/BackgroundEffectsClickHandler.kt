/*
 * Both buttons act through the dialog's NavController: popBackStack removes the dialog, and every
 * kind other than 0 takes the navigate_to_delayedEndingDialog action.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog

/** The effects dialog's buttons: [kind] 0 closes the dialog, 1 opens the delayed-ending picker. */
class BackgroundEffectsClickHandler(val dialog: BackgroundEffectsDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> dialog.findNavController().popBackStack()
            else -> dialog.findNavController().navigate(R.id.navigate_to_delayedEndingDialog)
        }
    }
}
