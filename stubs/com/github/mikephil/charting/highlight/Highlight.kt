// Stand-in for MPAndroidChart's Highlight (not served): the entry a touch selected.
package com.github.mikephil.charting.highlight

/** A selected value: its x and y and the index of the data set that holds it. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
