/*
 * Builds color ints and ColorStateLists from raw ints, hex strings, color resources and theme
 * attributes. The single-color lists use one empty state set, which matches every view state, so
 * the color never changes. The selectable variants put the selected state first and the empty set
 * last as the fallback. parseColorStateList reuses parseColor, so it shares the fall-back-to-black
 * rule.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.google.android.material.color.MaterialColors
import kotlin.math.roundToInt

/**
 * Scales each RGB channel by factor and keeps alpha. For example, 0xFF808080 with 0.25 gives 128 *
 * 0.25 = 32 per channel, so the result is 0xFF202020. Channels are capped at 255 after rounding.
 */
@ColorInt
public fun Int.darker(factor: Float = 0.25F): Int {
    val a: Int = Color.alpha(this)
    var r: Int = Color.red(this).times(factor).roundToInt()
    var g: Int = Color.green(this).times(factor).roundToInt()
    var b: Int = Color.blue(this).times(factor).roundToInt()

    // Set to maximum color values if they are out of boundaries after multiplying by the factor
    r = if (r > 255) 255 else r
    g = if (g > 255) 255 else g
    b = if (b > 255) 255 else b

    return Color.argb(a, r, g, b)
}

public fun Context.colorStateListFromAttr(@AttrRes attr: Int): ColorStateList {
    val states: Array<IntArray> = arrayOf(intArrayOf())
    val colors: IntArray = intArrayOf(MaterialColors.getColor(this, attr, Color.BLACK))

    return ColorStateList(states, colors)
}

/**
 * Adds '#' when it is missing and inserts alpha only for six hex digits: "FF0000" with alpha "80"
 * becomes "#80FF0000", and so does "#FF0000". Null input, empty input (first() throws) or
 * unparseable input returns black.
 */
@ColorInt
public fun String?.parseColor(alpha: String? = null): Int {
    if (this == null) return Color.BLACK
    return try {
        val color: String = if (this.first() == '#') {
            if (alpha != null && this.length == 7) "#" + alpha + this.substring(1)
            else this
        } else {
            if (alpha != null && this.length == 6) "#" + alpha + this
            else "#" + this
        }
        Color.parseColor(color)
    } catch (e: Exception) {
        Log.e("parseColor", e.message.toString())
        Color.BLACK
    }
}

public fun String?.parseColorStateList(alpha: String? = null): ColorStateList {
    val states: Array<IntArray> = arrayOf(intArrayOf())
    val colors: IntArray = intArrayOf(parseColor(alpha))

    return ColorStateList(states, colors)
}

/**
 * Order matters because ColorStateList takes the first matching entry. The empty set must stay
 * last, or the selected color would never show.
 */
public fun Context.selectableColorStateListCompat(@ColorRes unselectedColor: Int, @ColorRes selectedColor: Int): ColorStateList {
    val states: Array<IntArray> = arrayOf(
        intArrayOf(android.R.attr.state_selected), // should be selected
        intArrayOf() // should be unselected
    )

    val colors: IntArray = intArrayOf(
        this.getColor(selectedColor),
        this.getColor(unselectedColor)
    )

    return ColorStateList(states, colors)
}

public fun Context.selectableColorStateListFromAttr(@AttrRes unselectedAttr: Int, @AttrRes selectedAttr: Int): ColorStateList {
    val states: Array<IntArray> = arrayOf(
        intArrayOf(android.R.attr.state_selected), // should be selected
        intArrayOf() // should be unselected
    )

    val colors: IntArray = intArrayOf(
        MaterialColors.getColor(this, selectedAttr, Color.BLACK),
        MaterialColors.getColorOrNull(this, unselectedAttr) ?: Color.BLACK
    )

    return ColorStateList(states, colors)
}

public fun @receiver:ColorInt Int.toColorStateList(): ColorStateList {
    val states: Array<IntArray> = arrayOf(intArrayOf())
    val colors: IntArray = intArrayOf(this)

    return ColorStateList(states, colors)
}
