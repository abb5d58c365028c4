package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import studios.slumber.common.CommonGlobal

/**
 * Data of the profile tab: the bedtime reminder as the text its row shows (null when none is
 * set) and the access state.
 */
class ProfileDataViewModel(application: Application) : AndroidViewModel(application) {
    private val reminder = MutableStateFlow<String?>(null)
    val reminderFlow: StateFlow<String?> = reminder

    val isPremium: Boolean get() = CommonGlobal.hasFullAccess

    /** Reads the stored reminder again and formats it in the user's time format. */
    fun refreshReminders(activity: Activity?) {
        val context: Context = activity ?: getApplication()
        reminder.value = ReminderScheduler.Preferences(context.applicationContext).reminderTime()?.let { (hour, minute) ->
            val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }
            DateFormat.getTimeFormat(context).format(time.time)
        }
    }

    /** Opens the paywall, where the purchase is made. */
    fun launchPurchase(activity: Activity?) {
        (activity as? MainActivity)?.navController?.navigate(R.id.initialization_paywall_screen)
    }
}
