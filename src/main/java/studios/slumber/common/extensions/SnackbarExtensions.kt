/*
 * Attaches a Snackbar to the nearest suitable ancestor of a view. Depending on the SnackbarType,
 * it adds a progress indicator or an action button before showing the bar. showSnackbar walks up
 * the parent chain to pick the host, builds the bar, applies the type and an optional callback,
 * then shows it. It returns the bar, or null when no host exists. addProgressView is a separate
 * helper that puts a 24dp ProgressBar at the vertically centred end of a FrameLayout.
 */
package studios.slumber.common.extensions

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

import studios.slumber.common.model.SnackbarType

/**
 * Does nothing unless the receiver is a FrameLayout; the bar is inserted just before the last
 * existing child, and any exception from adding it is caught and dropped.
 */
fun View.addProgressView() {
    if (this !is FrameLayout) {
        return
    }
    try {
        this.addView(ProgressBar(context, null, android.R.attr.progressBarStyle).apply {
            val sidePxValue = 24f.fromDpToPx(this@addProgressView.resources).toInt()
            layoutParams = FrameLayout.LayoutParams(sidePxValue, sidePxValue, Gravity.CENTER_VERTICAL or Gravity.END)
        }, this.childCount - 1)
    } catch (e: Exception) {
    }
}

fun View.showSnackbar(
    message: String,
    duration: Int = BaseTransientBottomBar.LENGTH_INDEFINITE,
    type: SnackbarType = SnackbarType.Default,
    callback: BaseTransientBottomBar.BaseCallback<Snackbar>? = null
): Snackbar? {
    // Returns the first CoordinatorLayout met going up from this view, or the activity content
    // FrameLayout if that is reached first. Otherwise it returns the last FrameLayout seen, which
    // is the one nearest the root, because fallback is overwritten on each match.
    fun View.findSuitableParent(): ViewGroup? {
        var view: View? = this
        var fallback: ViewGroup? = null

        do {
            if (view is CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return view
            } else if (view is FrameLayout) {
                if (view.id == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return view
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = view
                }
            }

            view = view?.parent as? View
        } while (view != null)

        // The top of the hierarchy was reached, so use the fallback, if any
        return fallback
    }

    val targetParent = findSuitableParent()
    if (targetParent == null) {
        Log.e("showSnackbar", "No suitable parent found from the given view. Please provide a valid view.")
        return null
    }

    val snackbar = Snackbar.make(targetParent, message, duration)
    when (type) {
        is SnackbarType.Progress -> {
            type.addProgress(snackbar.view)
        }
        is SnackbarType.Action -> {
            val buttonText = type.text
            val buttonListener = type.listener
            // The button needs both a non-empty label and a listener; otherwise the action is set
            // with null text, so no button is shown.
            if (!TextUtils.isEmpty(buttonText) && buttonListener != null) {
                snackbar.setAction(buttonText, buttonListener)
            } else {
                snackbar.setAction(null, null)
            }
        }
        else -> {
            // Default, do nothing
        }
    }
    callback?.let { snackbar.addCallback(it) }
    snackbar.show()

    return snackbar
}
