/*
 * Holds the views of the multi-day sleep report as constructor properties, so whatever creates it
 * must supply every view already found. inflate hands that work to
 * SleepReportBindingInflater.INSTANCE, and getRoot returns the ScrollView passed in as rootView.
 */
package fm.slumber.sleep.meditation.stories.databinding

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import unnamed.SleepReportBindingInflater

/**
 * Binding of fragment_sleep_report_multiple_day, the week and month sleep report; made by
 * [SleepReportBindingInflater].
 */
class FragmentSleepReportMultipleDayBinding(
    private val rootView: ScrollView,
    @JvmField val reportTitle: MaterialTextView,
    @JvmField val chart: BarChart,
    @JvmField val averageDurationText: MaterialTextView,
    @JvmField val qualityCard: MaterialCardView,
    @JvmField val qualityText: MaterialTextView,
    @JvmField val qualityProgress: ProgressBar,
    @JvmField val bedTimeText: MaterialTextView,
    @JvmField val wakeTimeText: MaterialTextView,
    @JvmField val timeToSleepText: MaterialTextView,
) : ViewBinding {
    /**
     * Narrows the return type of getRoot to ScrollView, so callers get the scroll container
     * without a cast.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSleepReportMultipleDayBinding =
            SleepReportBindingInflater.INSTANCE.invoke(inflater)
    }
}
