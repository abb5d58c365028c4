/*
 * Draws the sleep report for several nights from the entry list passed to each override: bars of
 * hours slept, averages in the summary, and a quality card hidden when the list is empty.
 * updateChartData refills three lists (bed times, wake times and notes), whose index i matches bar
 * i. The axis labels and the chart marker read these lists, and updateSummary averages the times
 * left by the last updateChartData call.
 */
package unnamed

import android.text.format.DateUtils
import android.widget.Toast
import androidx.core.view.isVisible
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.databinding.FragmentSleepReportMultipleDayBinding
import kotlin.math.roundToInt

/**
 * The week or month tab of the sleep report ("reportLength" 7 or 30 days): a bar of hours slept
 * for each night, and the averages of duration, quality, bed and wake times and time to fall
 * asleep. A tapped bar shows the night's times, and its note.
 */
class ReportFragment : FragmentItem<FragmentSleepReportMultipleDayBinding>(FragmentSleepReportMultipleDayBinding::inflate) {
    override val chartType: Int = 0

    /**
     * Cleared and refilled together, so all three stay as long as the bar list.
     */
    private val bedTimes = ArrayList<Long>()
    private val wakeTimes = ArrayList<Long>()
    private val notes = ArrayList<String>()

    override fun setupChart(it: List<SortableEntry>) {
        val chart = binding?.chart ?: return
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.textColor = requireContext().getColor(R.color.sleepTrackingText)
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            // The x value is rounded to a night index; an index with no night gives an empty
            // label.
            override fun getFormattedValue(value: Float): String = bedTimes.getOrNull(value.roundToInt())
                ?.let { time -> DateUtils.formatDateTime(requireContext(), time, DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH) } ?: ""
        }
        chart.axisLeft.textColor = requireContext().getColor(R.color.sleepTrackingText)
        chart.axisLeft.valueFormatter = SleepAxisFormatter(1)
        chart.axisRight.isEnabled = false
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setScaleEnabled(false)
        chart.setNoDataText(getString(R.string.infoSleepGraphEmpty))
        // The marker holds these lists themselves, not copies, so it sees every later refill;
        // labels show only for reports of 7 nights or fewer.
        chart.marker = object : FragmentHost(requireContext(), this) {
            override fun getBedTimes(): List<Long> = this@ReportFragment.bedTimes
            override fun getWakeTimes(): List<Long> = this@ReportFragment.wakeTimes
            override fun getSessionNotes(): List<String> = this@ReportFragment.notes
            override fun getShowLabels(): Boolean = reportLength() <= 7
        }
    }

    override fun updateChartData(it: List<SortableEntry>) {
        bedTimes.clear()
        wakeTimes.clear()
        notes.clear()
        it.forEachIndexed { index, entry ->
            barDataSet.value.addEntry(BarEntry(index.toFloat(), entry.durationMinutes() / 60f, index))
            // The first data point's timestamp stands for bed time and the last for wake time; a
            // night without points stores -1, which averageClockTime leaves out.
            bedTimes += entry.dataPoints.firstOrNull()?.timestamp ?: -1L
            wakeTimes += entry.dataPoints.lastOrNull()?.timestamp ?: -1L
            notes += entry.notes ?: ""
        }
        binding?.chart?.apply {
            // A new BarData wraps the same data set, then the chart recomputes and redraws.
            data = BarData(barDataSet.value)
            notifyDataSetChanged()
            invalidate()
        }
    }

    override fun updateSummary(it: List<SortableEntry>) {
        val binding = binding ?: return
        binding.reportTitle.text = getString(if (reportLength() <= 7) R.string.sleepTrackingTabWeek else R.string.sleepTrackingTabMonth)
        // Average minutes split into hours and leftover minutes: 450 gives 7 hours and 30 minutes.
        val minutes = it.map { entry -> entry.durationMinutes() }.average().toFloat()
        val hours = (minutes / 60f).toInt()
        binding.averageDurationText.text = getString(R.string.sleepReportAverage,
            getString(R.string.dataSleepDuration, hours.toString(), (minutes - hours * 60).roundToInt().toString()))
        val quality = it.map { entry -> entry.quality }.average().roundToInt()
        binding.qualityProgress.progress = quality
        binding.qualityText.text = "$quality%"
        binding.bedTimeText.text = averageClockTime(bedTimes)
        binding.wakeTimeText.text = averageClockTime(wakeTimes)
        // Nights without a measured time to fall asleep are dropped; if none remain, a fixed
        // string shows instead of a count.
        val fallAsleep = it.map { entry -> entry.fallAsleepMinutes }.filter { m -> m > 0L }
        binding.timeToSleepText.text = if (fallAsleep.isEmpty()) getString(R.string.summaryRateRate)
        else getString(R.string.summaryRateCounter, fallAsleep.average().roundToInt().toString())
    }

    override fun updateControls(it: List<SortableEntry>) {
        binding?.qualityCard?.isVisible = it.isNotEmpty()
    }

    /** Shows the note of the night the marker selected. */
    fun showNote(note: String) {
        if (note.isNotBlank()) Toast.makeText(requireContext(), note, Toast.LENGTH_SHORT).show()
    }

    /** The mean clock time of [times], counted from noon so that nights around midnight average right. */
    private fun averageClockTime(times: List<Long>): String {
        val known = times.filter { it > 0L }
        if (known.isEmpty()) return ""
        val calendar = java.util.Calendar.getInstance()
        // Each time becomes minutes after noon: 23:00 gives 660 and 01:00 gives 780, whose mean is
        // 720.
        val fromNoon = known.map {
            calendar.timeInMillis = it
            (calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60 + calendar.get(java.util.Calendar.MINUTE) + 720) % 1440
        }.average().roundToInt()
        // Moving back by 720 minutes gives the clock time: 720 becomes 0, printed 00:00, where a
        // plain mean of 1380 and 60 would print 12:00.
        val minutes = (fromNoon + 720) % 1440
        return String.format("%02d:%02d", minutes / 60, minutes % 60)
    }
}
