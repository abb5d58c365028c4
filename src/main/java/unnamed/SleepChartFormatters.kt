package unnamed

import android.content.Context
import android.text.format.DateUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.CommonGlobal

/** Labels the time axis of a night: the clock time of each timestamp. */
class TimeAxisFormatter(private val context: Context) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        DateUtils.formatDateTime(context, value.toLong(), DateUtils.FORMAT_SHOW_TIME)
}

/**
 * Kind 0 labels the night's axis: "Awake" at the top, "Asleep" at the bottom, none between;
 * kind 1 writes hours slept with one decimal.
 */
class SleepAxisFormatter(private val kind: Int) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = when (kind) {
        0 -> when {
            value >= 90f -> "Awake"
            value <= 0f -> "Asleep"
            else -> ""
        }
        else -> String.format("%.1fh", value)
    }
}

/** Shows the clock time of the point of the night that a tap selects, if it is one of [timestamps]. */
class SleepChartMarker(private val timestamps: List<Float>, context: Context) : MarkerView(context, R.layout.sleep_marker_view) {
    private val timeText: MaterialTextView = findViewById(R.id.time)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val time = timestamps.minByOrNull { kotlin.math.abs(it - e.x) } ?: e.x
        timeText.text = DateUtils.formatDateTime(context, time.toLong(), DateUtils.FORMAT_SHOW_TIME)
        super.refreshContent(e, highlight)
    }
}

/** The subscription state the sleep report's controls follow. */
object ContentCacheHelper {
    /** True while the user has full access. */
    @JvmStatic
    fun isFeatureUnlocked(): Boolean = CommonGlobal.hasFullAccess

    /** True just after full access ended, until it is confirmed again. */
    @JvmStatic
    fun isAccessDelayed(): Boolean = CommonGlobal.fullAccessHasExpired
}
