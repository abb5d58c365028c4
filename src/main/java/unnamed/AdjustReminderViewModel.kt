package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the adjust-reminder dialog: the selected time (the stored reminder, else 22:00) and
 * the scheduler and permission checks its buttons use.
 */
class AdjustReminderViewModel(application: Application) : AndroidViewModel(application) {
    val appContext: Context = SlumberApplication.appContext()
    val reminderScheduler = lazy { ReminderScheduler(appContext) }
    val permissionHelper = lazy { ReminderPermissions(appContext) }
    val selectedTime = lazy { MutableStateFlow(reminderScheduler.value.preferences.reminderTime() ?: (22 to 0)) }
}
