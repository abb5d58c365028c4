// Stand-in for MPAndroidChart's chart components (not served): axes, description, legend, marker.
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight

/** What every chart part has: whether it is drawn, and its text colour. */
abstract class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

/** The chart's description text. */
class Description : ComponentBase()

/** The chart's legend. */
class Legend : ComponentBase()

/** An axis: its range, its labels and how they read, its lines and their colours. */
abstract class AxisBase : ComponentBase() {
    var valueFormatter: ValueFormatter? = null
    var gridColor = Color.GRAY
    var axisLineColor = Color.GRAY
    var isDrawGridLinesEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set
    var labelCount = 6
        private set
    var isForceLabelsEnabled = false
        private set
    /** Set only through [axisMinimum]; else the data's range is used. */
    var isAxisMinCustom = false
        private set
    var isAxisMaxCustom = false
        private set
    var axisMinimum = 0f
        set(value) { field = value; isAxisMinCustom = true }
    var axisMaximum = 0f
        set(value) { field = value; isAxisMaxCustom = true }

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setDrawLabels(enabled: Boolean) { isDrawLabelsEnabled = enabled }

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count.coerceIn(2, 25)
        isForceLabelsEnabled = force
    }

    /** The label of [value], through the formatter if there is one. */
    fun labelOf(value: Float): String = valueFormatter?.getAxisLabel(value, this) ?: String.format("%.0f", value)
}

/** The horizontal axis. */
class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
}

/** A vertical axis. */
class YAxis : AxisBase()

/** A view drawn over the chart at a highlighted entry. */
interface IMarker {
    fun refreshContent(e: Entry, highlight: Highlight)

    fun draw(canvas: Canvas, posX: Float, posY: Float)
}

/** A marker laid out from [layoutResource]. */
open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context), IMarker {
    init {
        val inflated = LayoutInflater.from(context).inflate(layoutResource, this)
        inflated.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /** Draws this view centred above the point. */
    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val saved = canvas.save()
        canvas.translate(posX - width / 2f, posY - height)
        draw(canvas)
        canvas.restoreToCount(saved)
    }
}
