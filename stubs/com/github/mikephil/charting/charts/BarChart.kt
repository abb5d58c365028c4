// Stand-in for MPAndroidChart's BarChart (not served): a plain view that layouts can hold.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A bar chart view. Only its construction from a layout is used so far.
 */
open class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
