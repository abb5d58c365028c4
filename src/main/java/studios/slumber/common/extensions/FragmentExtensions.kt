package studios.slumber.common.extensions

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import java.util.Locale

/**
 * True for an expanded window (800 dp wide or more) held in landscape.
 */
fun Fragment.isExpandedLandscape(): Boolean = resources.configuration.let {
    it.screenWidthDp >= 800 && it.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * In expanded landscape [views] span from the [startId] guideline to the [endId] guideline; else
 * they span the whole parent.
 */
fun Fragment.bindUIOrientationBased(views: List<View>, startId: Int, endId: Int) {
    val expanded = isExpandedLandscape()
    for (view in views) {
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: continue
        params.startToStart = if (expanded) startId else ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = if (expanded) endId else ConstraintLayout.LayoutParams.PARENT_ID
        view.layoutParams = params
    }
}

/** Converts this many dp into pixels. */
fun Float.fromDpToPx(resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)

/**
 * Spaces the items of a content list: [verticalSpace] px between rows, or between columns when
 * [isHorizontal]; [includeEdges] also pads the first and last item.
 */
fun RecyclerView.addContentItemDecoration(
    includeEdges: Boolean? = false,
    isHorizontal: Boolean = false,
    verticalSpace: Int = 0,
) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val before = if (position > 0 || includeEdges == true) verticalSpace else 0
            val after = if (includeEdges == true && position == state.itemCount - 1) verticalSpace else 0
            if (isHorizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
        }
    })
}

/** The string [stringRes] with [value] (a fraction) put in as a percentage, "" if it can't be formatted. */
fun Fragment.getStringWithPercentage(@StringRes stringRes: Int, value: Float): String {
    val converted = NumberFormat.getPercentInstance(Locale.getDefault()).format(value)
    return try {
        getString(stringRes, converted)
    } catch (e: Exception) {
        ""
    }
}

/** Runs [listener] on click, then gives haptic feedback. */
fun View.setHapticsOnClickListener(
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (View) -> Unit
) {
    setOnClickListener {
        listener(this)
        performHapticFeedback(feedbackConstant)
    }
}

/** Like [setHapticsOnClickListener], but clicks within 800 ms of the last accepted one are ignored. */
fun View.setHapticsOnSingleClickListener(
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (View) -> Unit
) {
    var lastClickTime = -1L
    setOnClickListener {
        if (lastClickTime < 0 || System.currentTimeMillis() > lastClickTime + 800L) {
            lastClickTime = System.currentTimeMillis()
            listener(this)
            performHapticFeedback(feedbackConstant)
        }
    }
}
