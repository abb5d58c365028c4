package unnamed

import android.app.Activity
import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows an alert with an action button that runs [action] and a cancel button; [onDismiss] runs
 * however the alert closes.
 */
fun showAlertDialog(
    activity: Activity,
    title: String,
    description: String,
    actionText: String,
    cancelText: String?,
    action: () -> Unit,
    onDismiss: DialogInterface.OnDismissListener?,
) {
    MaterialAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(description)
        .setPositiveButton(actionText) { _, _ -> action() }
        .setNegativeButton(cancelText, null)
        .setOnDismissListener(onDismiss)
        .show()
}

/** An alert action that does nothing beyond closing the alert. */
class EmptyAction : () -> Unit {
    override fun invoke() {}
}

/** Runs when the first-favourite alert closes: leaves a trace of it for the analytics. */
class FavoriteAlertAction(
    private val viewModel: PaywallViewModel,
    private val activity: Activity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        studios.slumber.common.Logger.leaveTrace("Favorite alert dismissed", null, activity)
    }
}
