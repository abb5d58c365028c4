package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog
import kotlin.math.roundToInt

/** Names each tab of the sleep tracking dialog from its tab list. */
class SleepTrackingTabConfigurator(private val dialog: SleepTrackingDialog) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = (dialog.tabList.value as List<*>)[position] as String
    }
}

/**
 * The sleep tracking dialog's lazy parts: kind 0 the tab titles (day, week, month), kind 1 the
 * activity recognition request, whose grant turns the other tabs on.
 */
class SleepTrackingLazyInitializer(private val dialog: SleepTrackingDialog, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> listOf(
            dialog.getString(R.string.sleepTrackingTabDay),
            dialog.getString(R.string.sleepTrackingTabWeek),
            dialog.getString(R.string.sleepTrackingTabMonth)
        )
        else -> dialog.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) dialog.refreshTabs()
        }
    }
}

/**
 * Follows the tracking state: with activity recognition granted every tab is on, and each shown
 * report reads its sessions again.
 */
fun SleepTrackingDialog.refreshTabs() {
    val binding = binding ?: return
    val granted = ContextCompat.checkSelfPermission(SlumberApplication.appContext(), Manifest.permission.ACTIVITY_RECOGNITION) ==
        PackageManager.PERMISSION_GRANTED
    val tabs = binding.toolbar.tabs.getChildAt(0) as ViewGroup
    if (granted) {
        binding.toolbar.tabs.tabTextColors = ContextCompat.getColorStateList(requireContext(), R.color.sleepTrackingText)
        for (position in 0 until tabs.childCount) tabs.getChildAt(position).isEnabled = true
    }
    childFragmentManager.fragments.filterIsInstance<FragmentItem<*>>().forEach { it.reload() }
}

/**
 * The wake-up report of the session [sessionId]: finds its wake-ups (readings at least 30 awake,
 * not in its first 20 minutes nor at its end, 15 minutes apart), the minutes it took to fall asleep
 * (to the second reading under 30) and its quality (the share of readings under 30), stores them
 * on the session, and shows it. It runs after the store's earlier writes (those of a stop, say).
 */
fun SleepTrackingDialog.wakeupReport(sessionId: Long) {
    AppServices.get().sleepSessionStore().realm?.executeTransactionAsync({
        val session = it.where(SleepSession::class.java).equalTo("id", sessionId).findFirst() ?: return@executeTransactionAsync
        val points = session.sleepPoints.sortedBy { point -> point.timestamp }
        val entry = SortableEntry.of(session)
        val first = points.firstOrNull() ?: return@executeTransactionAsync
        val end = points.last().timestamp
        var previous = -1L
        session.wakeupPoints.clear()
        points.zip(entry.dataPoints).forEach { (point, event) ->
            if (event.value() >= 30f) {
                if (point.timestamp > first.timestamp + 1_200_000L && point.timestamp != end &&
                    (previous < 0L || point.timestamp - previous > 900_000L)
                ) session.wakeupPoints.add(point)
                previous = point.timestamp
            }
        }
        val asleep = entry.dataPoints.filter { event -> event.value() < 30f }
        session.timeToSleepMinutes = asleep.getOrNull(1)?.let { event -> ((event.timestamp - first.timestamp) / 60000.0).roundToInt() } ?: 0
        session.sleepQuality = asleep.size * 100f / points.size
        session.isFinalized = true
    }, { refreshTabs() }, null)
}
