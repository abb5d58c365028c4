// Stand-in for MPAndroidChart's data classes (not served): entries, data sets and chart data.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.Utils

/** A value at [x] with height [y], an optional [icon] and [data] of the caller's own. */
open class Entry @JvmOverloads constructor(
    var x: Float = 0f,
    var y: Float = 0f,
    var icon: Drawable? = null,
    var data: Any? = null,
)

/** A bar's value. */
class BarEntry @JvmOverloads constructor(x: Float, y: Float, data: Any? = null) : Entry(x, y, null, data)

/** The entries of one series and how they are drawn. */
abstract class DataSet<T : Entry>(entries: List<T>, val label: String) {
    val entries: MutableList<T> = ArrayList(entries)
    var color = Color.rgb(140, 234, 255)
    var valueTextColor = Color.BLACK
    var valueTextSize = Utils.convertDpToPixel(17f)
        private set
    var valueFormatter: ValueFormatter? = null
    var isDrawValuesEnabled = true
        private set
    var isDrawIconsEnabled = false
        private set
    var isHighlightEnabled = true
    var highLightColor = Color.rgb(255, 187, 115)

    fun addEntry(e: T): Boolean = entries.add(e)

    fun clear() = entries.clear()

    fun entryCount(): Int = entries.size

    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
    fun setDrawIcons(enabled: Boolean) { isDrawIconsEnabled = enabled }
    /** Takes the size in dp. */
    fun setValueTextSize(size: Float) { valueTextSize = Utils.convertDpToPixel(size) }
}

/** A series drawn as points or lines, with a highlight line through a selected value. */
abstract class LineScatterDataSet<T : Entry>(entries: List<T>, label: String) : DataSet<T>(entries, label) {
    var isVerticalHighlightIndicatorEnabled = true
    var isHorizontalHighlightIndicatorEnabled = true
    var highlightLineWidth = Utils.convertDpToPixel(0.5f)
        private set

    fun setDrawVerticalHighlightIndicator(enabled: Boolean) { isVerticalHighlightIndicatorEnabled = enabled }
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { isHorizontalHighlightIndicatorEnabled = enabled }
    /** Takes the width in dp. */
    fun setHighlightLineWidth(width: Float) { highlightLineWidth = Utils.convertDpToPixel(width) }
}

/** A series joined by a line. */
class LineDataSet(entries: List<Entry>, label: String) : LineScatterDataSet<Entry>(entries, label) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var mode = Mode.LINEAR
    var cubicIntensity = 0.2f
    var lineWidth = Utils.convertDpToPixel(1f)
        private set
    var isDrawCirclesEnabled = true
        private set

    /** Takes the width in dp. */
    fun setLineWidth(width: Float) { lineWidth = Utils.convertDpToPixel(width) }
    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }
}

/** A series of separate points (or their icons). */
class ScatterDataSet(entries: List<Entry>, label: String) : LineScatterDataSet<Entry>(entries, label) {
    var scatterShapeSize = 15f
}

/** A series of bars. */
class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label)

/** What a chart shows: its data sets. */
open class ChartData<T : DataSet<*>>(vararg sets: T) {
    val dataSets: MutableList<T> = sets.toMutableList()
    var yMin = 0f
        private set
    var yMax = 0f
        private set

    /** Recomputes the range after the entries changed. */
    open fun notifyDataChanged() {
        val values = allEntries().map { it.y }
        yMin = values.minOrNull() ?: 0f
        yMax = values.maxOrNull() ?: 0f
    }

    open fun allEntries(): List<Entry> = dataSets.flatMap { it.entries }

    init { notifyDataChanged() }
}

class LineData(vararg sets: LineDataSet) : ChartData<LineDataSet>(*sets)

class ScatterData(vararg sets: ScatterDataSet) : ChartData<ScatterDataSet>(*sets)

class BarData(vararg sets: BarDataSet) : ChartData<BarDataSet>(*sets) {
    var barWidth = 0.85f
}

/** Lines, points and bars in one chart. */
class CombinedData : ChartData<DataSet<*>>() {
    var lineData: LineData? = null
        private set
    var scatterData: ScatterData? = null
        private set
    var barData: BarData? = null
        private set

    fun setData(data: LineData) { lineData = data; notifyDataChanged() }
    fun setData(data: ScatterData) { scatterData = data; notifyDataChanged() }
    fun setData(data: BarData) { barData = data; notifyDataChanged() }

    override fun allEntries(): List<Entry> = listOfNotNull(lineData, scatterData, barData).flatMap { it.allEntries() }
}
