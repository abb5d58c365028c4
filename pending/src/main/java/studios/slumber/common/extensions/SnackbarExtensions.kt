package studios.slumber.common.extensions

import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.appsflyer.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.SnackbarContentLayout

import studios.slumber.common.model.SnackbarType

import unnamed.ActionClickListener
import unnamed.DependencyBundle
import unnamed.ErrorReporter
import unnamed.SnackbarCallback
import unnamed.SnackbarRecord
import unnamed.TransientSnackbar

/**
 * Only FrameLayout receivers get a spinner; any other view is left unchanged. Any failure while
 * adding is swallowed so the snackbar still shows without it.
 */
fun View.addProgressView() {
    if (this !is FrameLayout) {
        return
    }
    try {
        // Index childCount - 1 puts the 24dp square spinner just before the last child. With no
        // children the index is -1, and addView appends.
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
    callback: SnackbarCallback? = null
): TransientSnackbar? {
    // Walks up to the root. A CoordinatorLayout wins at once and the decor content view ends the
    // search. Otherwise the fallback is overwritten at each FrameLayout, so the outermost one seen
    // is used.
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
    // Returns null instead of throwing, so callers must handle a missing snackbar.
    if (targetParent == null) {
        ErrorReporter.report("No suitable parent found from the given view. Please provide a valid view.")
        return null
    }

    val context = targetParent.context

    // Both themed attributes must resolve (-1 means missing) before the Material layout is chosen.
    // Otherwise the design layout is inflated.
    val customStyle = TransientSnackbar.ATTRS.run {
        val ta = context.obtainStyledAttributes(this)
        val style = ta.getResourceId(0, -1)
        val backgroundColor = ta.getResourceId(1, -1)
        ta.recycle()
        return@run style != -1 && backgroundColor != -1
    }

    val snackbarContent = LayoutInflater.from(context)
        .inflate(
            if (customStyle) R.layout.mtrl_layout_snackbar_include else R.layout.design_layout_snackbar_include,
            targetParent,
            false
        ) as SnackbarContentLayout
    val snackbar = TransientSnackbar(
        context,
        targetParent,
        snackbarContent,
        snackbarContent
    )
    val contentLayout = snackbar.layout.getChildAt(0) as SnackbarContentLayout
    contentLayout.messageView.text = message
    snackbar.duration = duration
    when (type) {
        is SnackbarType.Progress -> {
            type.addProgress(snackbar.layout)
        }
        is SnackbarType.Action -> {
            val buttonText = type.text
            val buttonListener = type.listener
            val actionView = (snackbar.layout.getChildAt(0) as SnackbarContentLayout).actionView
            // The action shows only with non-empty text and a listener. Otherwise it is hidden and
            // its click listener is cleared.
            if (!TextUtils.isEmpty(buttonText) && buttonListener != null) {
                snackbar.hasAction = true
                actionView.visibility = View.VISIBLE
                actionView.text = buttonText
                actionView.setOnClickListener(
                    ActionClickListener(snackbar, buttonListener)
                )
            } else {
                actionView.visibility = View.GONE
                actionView.setOnClickListener(null)
                snackbar.hasAction = false
            }
        }
        else -> {
            // Default, do nothing
        }
    }
    val client = DependencyBundle.getInstance()
    val duration = snackbar.effectiveDuration
    val managerCallback = snackbar.managerCallback
    // Every read and write of current and next happens under client.lock, so the checks and
    // updates cannot interleave with another show.
    synchronized(client.lock) {
        if (client.isCurrent(managerCallback)) {
            // The callback is the one currently shown. We'll just update the duration
            (client.current as SnackbarRecord).duration = duration
            // As this is the Snackbar currently being shown, re-schedule its
            // timeout
            (client.handler as Handler).removeCallbacksAndMessages(client.current)
            client.scheduleTimeout(client.current as SnackbarRecord)
            return snackbar
        }
        // There is a single pending slot. A different snackbar replaces whatever record was
        // waiting in next.
        val next = client.next as SnackbarRecord?
        if (next != null && next.callback.get() === managerCallback) {
            // We can skip the queue here and just update the duration
            next.duration = duration
        } else {
            // Means that we're not already in the queue, so let's add a new SnackbarRecord
            // to the end of the Queue
            client.next = SnackbarRecord(duration, managerCallback)
        }
        // 4 is the dismiss event of a Snackbar replaced by a consecutive one
        if (client.current == null || !client.cancelSnackbar(
                client.current as SnackbarRecord,
                4
            )
        ) {
            // ...and if nothing is shown or it can't be dismissed, show the next item in the queue
            client.current = null
            // current is cleared first so that showNext promotes the queued record instead of
            // treating the old one as still visible.
            client.showNext()
        }
    }

    return snackbar
}
