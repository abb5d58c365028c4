package testfeatures

import android.app.AlarmManager
import android.view.View
import android.widget.Toast
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import unnamed.FadeController
import unnamed.ReminderScheduler

/**
 * The debug screen's option buttons, by kind: 0 restores purchases through PurchaseViewModel, 1
 * schedules the bedtime reminder one minute from now, 2 sets a one-minute sleep timer (the delayed
 * ending).
 */
class TestOptionClickListener(val activity: SlumberTestActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.purchaseViewModel.restorePurchases(TestFeatureClickListener.ResultToast(activity, restore = true))
            1 -> ReminderScheduler(activity).let {
                it.alarmManager.value.setAlarmClock(AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 60_000L, null), it.alarmIntent())
                Toast.makeText(activity, "Notification in 1 minute", Toast.LENGTH_SHORT).show()
            }
            2 -> {
                FadeController.setDelayedEnding(1)
                Toast.makeText(activity, "Sleep timer: 1 minute", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
