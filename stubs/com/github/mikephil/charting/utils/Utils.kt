// Stand-in for MPAndroidChart's Utils (not served): density conversion for the chart stand-in.
package com.github.mikephil.charting.utils

import android.content.res.Resources
import android.util.TypedValue

/** Unit conversions the charts use. */
object Utils {
    /** Density-independent pixels of the system's display to pixels. */
    @JvmStatic
    fun convertDpToPixel(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
