@file:JvmName("NumberExtensionsKt")

package studios.slumber.common.extensions

import android.content.res.Resources
import android.util.TypedValue

/** Density-independent pixels to pixels. */
fun Float.fromDpToPx(resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)

/** Scale-independent pixels to pixels. */
fun Float.fromSpToPx(resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, resources.displayMetrics)

/** The pixel size of [dp] density-independent pixels. */
fun toDp(dp: Float, resources: Resources): Float = dp.fromDpToPx(resources)
