package unnamed

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.ScatterDataSet
import io.realm.Sort
import studios.slumber.common.binding.BindingFragment

/**
 * A tab of the sleep report: reads the stored sessions it covers (the last night for the day tab,
 * else the nights of the last [reportLength] days) and hands them to the chart, the summary and
 * the controls whenever it comes to the front or a session changes.
 */
abstract class FragmentItem<T : ViewBinding>(inflate: (LayoutInflater) -> T?) : BindingFragment<T>(inflate) {
    /** 1 for the report of one night, 0 for the report over days. */
    abstract val chartType: Int

    /** The line of the night's readings. */
    val lineDataSet = lazy { ChartDataFactory(this, 0).invoke() as LineDataSet }

    /** The night's wake-ups, drawn as icons. */
    val iconDataSet = lazy { ChartDataFactory(this, 1).invoke() as ScatterDataSet }

    /** The hours slept each night. */
    val barDataSet = lazy { ChartDataFactory(this, 2).invoke() as BarDataSet }

    /** The id of the session shown, or -1 when none is. */
    @JvmField
    var sessionId = -1L

    /** The days the report covers: the "reportLength" argument, 1 for the day tab. */
    fun reportLength(): Int = arguments?.getInt("reportLength", 1) ?: 1

    abstract fun setupChart(it: List<SortableEntry>)

    abstract fun updateChartData(it: List<SortableEntry>)

    abstract fun updateSummary(it: List<SortableEntry>)

    abstract fun updateControls(it: List<SortableEntry>)

    override fun onResume() {
        super.onResume()
        reload()
    }

    /** Reads the sessions again and shows them; with none stored, a sample night shown stays. */
    fun reload() {
        if (binding == null) return
        val realm = AppServices.get().sleepSessionStore().realm ?: return
        val sessions = realm.where(SleepSession::class.java).sort("id", Sort.DESCENDING).findAll()
            .filter { it.sleepPoints.isNotEmpty() }
        val since = System.currentTimeMillis() - reportLength() * 86_400_000L
        val entries = if (chartType == 1) sessions.take(1).map { SortableEntry.of(it) }
        else sessions.filter { it.id >= since }.reversed().map { SortableEntry.of(it) }
        if (entries.isEmpty()) {
            // The shown session was deleted: the controls show that there is none.
            if (sessionId > 0L) {
                sessionId = -1L
                updateControls(entries)
            }
            return
        }
        sessionId = entries.last().id
        lineDataSet.value.clear()
        iconDataSet.value.clear()
        barDataSet.value.clear()
        setupChart(entries)
        updateChartData(entries)
        updateSummary(entries)
        updateControls(entries)
    }
}
