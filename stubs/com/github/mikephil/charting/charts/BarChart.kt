// Stand-in for MPAndroidChart's charts (not served): plain bar, line and point charts with axes and a marker.
package com.github.mikephil.charting.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.Utils

/**
 * A chart with an x axis, a left and a right axis: draws its data's bars, lines and points inside
 * the axes' range, and on a tap shows its [marker] at the nearest entry.
 */
abstract class BarLineChartBase<T : ChartData<*>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {
    var data: T? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    /**
     * This stub never draws the right axis, unlike the library, which draws it by default.
     */
    val axisRight = YAxis()
    val description = Description()
    /**
     * The description and legend are held but never drawn here, whereas the library's charts draw
     * both.
     */
    val legend = Legend()
    var marker: IMarker? = null
    private var noDataText = "No chart data available."
    /**
     * This flag is stored but never read, so the stub never pinch-zooms; the library scales on
     * touch when scaling is enabled.
     */
    private var scaleEnabled = true
    /** The entry a tap selected, drawn with the marker. */
    var highlighted: Pair<Entry, Highlight>? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pad = Utils.convertDpToPixel(24f)

    fun setNoDataText(text: String) { noDataText = text }

    fun setScaleEnabled(enabled: Boolean) { scaleEnabled = enabled }

    /** Takes the data's changes: recomputes the ranges and drops the selection. */
    fun notifyDataSetChanged() {
        data?.notifyDataChanged()
        highlighted = null
    }

    private fun sets(): List<DataSet<*>> = when (val d = data) {
        is CombinedData -> listOfNotNull(d.barData, d.lineData, d.scatterData).flatMap { it.dataSets }
        null -> emptyList()
        else -> d.dataSets
    }

    private fun entries(): List<Entry> = sets().flatMap { it.entries }

    private fun xRange(): Pair<Float, Float> {
        val xs = entries().map { it.x }
        return (xs.minOrNull() ?: 0f) - 0.5f to (xs.maxOrNull() ?: 1f) + 0.5f
    }

    private fun yRange(): Pair<Float, Float> {
        val ys = entries().map { it.y }
        val min = if (axisLeft.isAxisMinCustom) axisLeft.axisMinimum else minOf(0f, ys.minOrNull() ?: 0f)
        val max = if (axisLeft.isAxisMaxCustom) axisLeft.axisMaximum else maxOf(1f, ys.maxOrNull() ?: 1f)
        return min to if (max > min) max else min + 1f
    }

    private fun px(x: Float): Float {
        val (min, max) = xRange()
        return pad + (x - min) / (max - min) * (width - 2 * pad)
    }

    private fun py(y: Float): Float {
        val (min, max) = yRange()
        return height - pad - (y - min) / (max - min) * (height - 2 * pad)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.textSize = Utils.convertDpToPixel(10f)
        if (entries().isEmpty()) {
            paint.color = Color.rgb(247, 189, 51)
            canvas.drawText(noDataText, pad, height / 2f, paint)
            return
        }
        drawAxes(canvas)
        for (set in sets()) {
            paint.color = set.color
            when (set) {
                is BarDataSet -> set.entries.forEach {
                    val half = (width - 2 * pad) / (entries().size + 1) / 3f
                    canvas.drawRect(px(it.x) - half, py(it.y), px(it.x) + half, py(maxOf(0f, yRange().first)), paint)
                }
                is com.github.mikephil.charting.data.LineDataSet -> {
                    paint.strokeWidth = set.lineWidth
                    // Lines here are always straight segments between consecutive entries, with no
                    // circles, ignoring the set's mode; the library draws stepped or Bézier curves
                    // and circles as set.
                    set.entries.zipWithNext().forEach { (a, b) -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), paint) }
                }
                else -> set.entries.forEach { e ->
                    val icon = e.icon
                    if (icon != null && set.isDrawIconsEnabled) {
                        val r = Utils.convertDpToPixel(8f).toInt()
                        icon.setBounds(px(e.x).toInt() - r, py(e.y).toInt() - r, px(e.x).toInt() + r, py(e.y).toInt() + r)
                        icon.draw(canvas)
                    } else canvas.drawCircle(px(e.x), py(e.y), Utils.convertDpToPixel(3f), paint)
                }
            }
            if (set.isDrawValuesEnabled) {
                paint.color = set.valueTextColor
                paint.textSize = set.valueTextSize
                set.entries.forEach { canvas.drawText(set.valueFormatter?.getFormattedValue(it.y) ?: "%.1f".format(it.y), px(it.x), py(it.y) - 4f, paint) }
            }
        }
        highlighted?.let { (e, h) -> marker?.draw(canvas, px(h.x), py(e.y)) }
    }

    private fun drawAxes(canvas: Canvas) {
        paint.strokeWidth = 1f
        val (yMin, yMax) = yRange()
        if (axisLeft.isEnabled) {
            for (i in 0 until axisLeft.labelCount) {
                val y = yMin + (yMax - yMin) * i / (axisLeft.labelCount - 1)
                if (axisLeft.isDrawGridLinesEnabled) { paint.color = axisLeft.gridColor; canvas.drawLine(pad, py(y), width - pad, py(y), paint) }
                if (axisLeft.isDrawLabelsEnabled) { paint.color = axisLeft.textColor; canvas.drawText(axisLeft.labelOf(y), 0f, py(y), paint) }
            }
        }
        if (xAxis.isEnabled) {
            // The x axis is always drawn at the bottom, whatever xAxis.position says; the library
            // places it by that position.
            if (xAxis.isDrawAxisLineEnabled) { paint.color = xAxis.axisLineColor; canvas.drawLine(pad, height - pad, width - pad, height - pad, paint) }
            // A label under each entry while they are few, else labels spread over the range.
            val (xMin, xMax) = xRange()
            val distinct = entries().map { it.x }.distinct()
            val xs = if (distinct.size <= xAxis.labelCount) distinct
            else (0 until xAxis.labelCount).map { xMin + 0.5f + (xMax - xMin - 1f) * it / (xAxis.labelCount - 1) }
            if (xAxis.isDrawLabelsEnabled) xs.forEach { x ->
                paint.color = xAxis.textColor
                val label = xAxis.labelOf(x)
                canvas.drawText(label, (px(x) - paint.measureText(label) / 2).coerceIn(0f, width - paint.measureText(label)), height - pad / 3, paint)
            }
        }
    }

    /** Selects the entry nearest to [x] (in chart values), as a tap does. */
    fun highlightValue(x: Float) {
        val sets = sets()
        val nearest = sets.flatMapIndexed { i, s -> s.entries.map { it to i } }.minByOrNull { kotlin.math.abs(it.first.x - x) }
        highlighted = nearest?.let { (e, i) -> e to Highlight(e.x, e.y, i) }
        highlighted?.let { (e, h) -> marker?.refreshContent(e, h) }
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a lifted finger is handled here, to select the nearest entry; the library's touch
        // listener also drags and zooms.
        if (event.action == MotionEvent.ACTION_UP && entries().isNotEmpty()) {
            val (min, max) = xRange()
            highlightValue(min + (event.x - pad) / (width - 2 * pad) * (max - min))
        }
        return true
    }
}

/** A chart of bars. */
open class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<BarData>(context, attrs)

/** A chart of lines, points and bars together. */
open class CombinedChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<CombinedData>(context, attrs)
