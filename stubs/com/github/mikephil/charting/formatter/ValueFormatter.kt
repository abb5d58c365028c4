// Stand-in for MPAndroidChart's ValueFormatter (not served): turns chart values into labels.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

/** Formats axis labels and drawn values; by default one decimal. */
abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = String.format("%.1f", value)

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)
}
