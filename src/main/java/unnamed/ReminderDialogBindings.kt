/*
 * Holds the view bindings of two reminder dialogs. The adjust-reminder binding builds itself in
 * inflate by looking up the time picker and the save, close and remove buttons inside the newly
 * inflated root. The permissions binding only keeps the views handed to its constructor. Each
 * returns its stored root as the view to display.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R

/** Binding of the adjust-reminder dialog (dialog_adjust_reminder). */
class DialogAdjustReminderBinding(
    private val rootView: View,
    @JvmField val timePicker: TimePicker,
    @JvmField val saveButton: MaterialButton,
    @JvmField val closeButton: MaterialButton,
    @JvmField val removeButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogAdjustReminderBinding {
            // Inflated with no parent and not attached, so the caller places the root where it is
            // shown.
            val root = inflater.inflate(R.layout.dialog_adjust_reminder, null, false)
            // Arguments follow the constructor's order: picker, then the save, close and remove
            // buttons, all found inside root.
            return DialogAdjustReminderBinding(
                root, root.findViewById(R.id.timePicker), root.findViewById(R.id.saveButton),
                root.findViewById(R.id.closeButton), root.findViewById(R.id.removeButton)
            )
        }
    }
}

/** Binding of the reminder permissions dialog (dialog_request_reminder_permissions). */
class DialogRequestReminderPermissionsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionButton: MaterialButton,
    @JvmField val checkboxLayout: LinearLayout,
    @JvmField val icon: ImageButton,
    @JvmField val negativeButton: MaterialButton,
    @JvmField val scrollView: NestedScrollView,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout typed as View, as ViewBinding declares.
     */
    override fun getRoot(): View = rootView
}
