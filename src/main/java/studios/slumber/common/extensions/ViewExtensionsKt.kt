/*
 * Extension helpers for views covering animation and visibility, theme ripples, bitmap snapshots,
 * system-bar insets, the keyboard and click listeners. The haptic single-click variant wraps its
 * listener and hands it to setOnSingleClickListener. That listener throttles clicks either per
 * listener or across all views through the shared kLastClickTime.
 */
package studios.slumber.common.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import studios.slumber.common.R

// Time of the last click, shared by all listeners that use the global time control
var kLastClickTime = -1L

/**
 * The duration argument is an integer resource id read through resources.getInteger, not
 * milliseconds. Both animations start together, and the other view grows from whatever alpha and
 * scale it has now.
 */
fun View.crossfadeWith(view: View, duration: Int = R.integer.default_animation_duration_short) {
    animate().apply {
        setDuration(resources.getInteger(duration).toLong())
        alpha(0f)
        scaleX(0f)
        scaleY(0f)
    }.start()

    view.animate().apply {
        setDuration(resources.getInteger(duration).toLong())
        alpha(1f)
        scaleX(1f)
        scaleY(1f)
    }.start()
}

/**
 * Before the first layout the width is 0, so the measured width is used instead.
 */
fun View.widthForCalculations(): Int = if (width > 0) width else measuredWidth

fun View.heightForCalculations(): Int = if (height > 0) height else measuredHeight

/**
 * Alpha is zeroed along with the given visibility, and show resets both.
 */
fun View.hide(visibility: Int){
    this.visibility = visibility
    this.alpha = 0F
}

fun View.show(){
    this.visibility = View.VISIBLE
    this.alpha = 1F
}

/**
 * If the theme lacks the attribute nothing changes; otherwise resourceId holds the resolved
 * drawable.
 */
fun View.setSelectableItemBackground() = with(TypedValue()) {
    if (context.theme.resolveAttribute(R.attr.selectableItemBackground, this, true)) {
        setBackgroundResource(resourceId)
    }
}

fun View.setSelectableItemForeground() = with(TypedValue()) {
    if (context.theme.resolveAttribute(R.attr.selectableItemBackground, this, true)) {
        foreground = context.getDrawable(resourceId)
    }
}

/**
 * The view must be laid out with a nonzero size, since createBitmap rejects zero dimensions.
 */
fun View.createSnapshot(): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    draw(Canvas(bitmap))

    return bitmap
}

fun View.setVerticalEdgeToEdgeHeight(shouldAddTopInset: Boolean, shouldAddBottomInset: Boolean) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        // 647 is the mask of the inset types taken into account
        val systemBars = insets.getInsets(647)

        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
        // The height is the sum of the chosen insets: top 24 and bottom 48 give 72, and with
        // neither it is 0. Consuming the insets keeps them from reaching children.
        layoutParams.height = (if (shouldAddTopInset) systemBars.top else 0) + if (shouldAddBottomInset) systemBars.bottom else 0

        view.layoutParams = layoutParams

        WindowInsetsCompat.CONSUMED
    }
}

fun View.setVerticalEdgeToEdgePaddings(shouldSetTopPadding: Boolean, shouldSetBottomPadding: Boolean) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        // 647 is the mask of the inset types taken into account
        val systemBars = insets.getInsets(647)

        // Each side is replaced rather than added to, so repeated inset dispatches don't pile up.
        // The bottom call reads the already updated top padding.
        if (shouldSetTopPadding) {
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
        }

        if (shouldSetBottomPadding) {
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, systemBars.bottom)
        }

        WindowInsetsCompat.CONSUMED
    }
}

fun View.showKeyboard(window: Window) {
    // The view takes focus first so the shown keyboard targets it.
    this.requestFocus()

    // The compat controller picks the way to show the keyboard that fits the running API level.
    val controller = WindowInsetsControllerCompat(window, this)

    controller.show(WindowInsetsCompat.Type.ime())
}

fun View.setHapticsOnClickListener(
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (View) -> Unit
) {
    setOnClickListener {
        listener(this)
        performHapticFeedback(feedbackConstant)
    }
}

fun View.setHapticsOnSingleClickListener(
    useGlobalTimeControl: Boolean = false,
    feedbackConstant: Int = HapticFeedbackConstants.KEYBOARD_TAP,
    listener: (View) -> Unit
) {

    // Haptics fire only for clicks that the throttle lets through.
    setOnSingleClickListener(
        useGlobalTimeControl = useGlobalTimeControl,
        listener = {
            listener(this)
            performHapticFeedback(feedbackConstant)
        }
    )
}

fun View.setOnSingleClickListener(
    useGlobalTimeControl: Boolean = false,
    listener: (View) -> Unit
) {
    // The lambda captures this timestamp, and -1 lets the first click pass.
    var tLastClickTime = -1L

    setOnClickListener {
        // Clicks within 800 ms of the previous one are ignored
        val nextAllowedClickTime = (if (useGlobalTimeControl) kLastClickTime else tLastClickTime) + 800L

        // The comparison is strict: after a click at 1000, a click at 1800 is dropped and one at
        // 1801 runs. The time is stored after the listener returns.
        if (System.currentTimeMillis() > nextAllowedClickTime) {
            listener(this)

            if (useGlobalTimeControl) {
                kLastClickTime = System.currentTimeMillis()
            } else {
                tLastClickTime = System.currentTimeMillis()
            }
        }
    }
}
