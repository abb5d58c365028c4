/*
 * Each tap on the action button calls requestNext, which asks for one missing permission at a
 * time. The runtime notification request reports back through the registered launcher and triggers
 * the next step; the settings screens it opens give no callback, so the user taps again. The
 * negative button and the icon both only close.
 */
package fm.slumber.sleep.meditation.stories.presentation.reminder

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.openNotificationsSettings
import unnamed.DialogRequestReminderPermissionsBinding
import unnamed.DialogRequestReminderPermissionsBindingInflater
import unnamed.ReminderPermissions

/**
 * Explains why reminders need permissions and asks for the missing ones: notifications first,
 * then exact alarms in the system settings.
 */
class RequestReminderPermissionsDialog :
    AnimatedDialog<DialogRequestReminderPermissionsBinding>(inflate = DialogRequestReminderPermissionsBindingInflater.INFLATER) {

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the fragment is created.
     */
    private val notificationsRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            notificationsDenied = !granted
            // A denial sets notificationsDenied, so on the next pass the runtime request branch is
            // skipped and the system prompt is not launched again.
            requestNext()
        }

    /**
     * A plain field, not saved, so it starts false again whenever the dialog is recreated.
     */
    private var notificationsDenied = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.actionButton.setOnClickListener { requestNext() }
        requireBinding.negativeButton.setOnClickListener { findNavController().popBackStack() }
        requireBinding.icon.setOnClickListener { findNavController().popBackStack() }
    }

    /** Asks for the first missing permission, or closes the dialog when none is missing. */
    private fun requestNext() {
        val missing = ReminderPermissions(requireContext()).missing()
        when {
            missing.isEmpty() -> findNavController().popBackStack()
            // POST_NOTIFICATIONS is a runtime permission only from API 33, hence the version
            // check.
            Build.VERSION.SDK_INT >= 33 && Manifest.permission.POST_NOTIFICATIONS in missing && !notificationsDenied ->
                notificationsRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
            "notifications" in missing -> requireContext().openNotificationsSettings()
            // Exact-alarm access can only be granted in system settings; the package URI opens
            // this app's own page. If the list holds no entry matched here, nothing happens.
            Manifest.permission.SCHEDULE_EXACT_ALARM in missing -> startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + requireContext().packageName))
            )
        }
    }
}
