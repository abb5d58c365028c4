/*
 * Adjusts a dialog's window and, for bottom sheets, the behavior of the view found by the
 * design_bottom_sheet id. When that view is absent, as in other dialog types or before content is
 * set, the sheet functions do nothing. A null window makes the window calls no-ops.
 */
package studios.slumber.common.extensions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import studios.slumber.common.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Opens the sheet fully, skips the collapsed state and turns off dragging so a swipe cannot close
 * it, then stretches it to the parent height.
 */
public fun Dialog.fullHeight() {
    findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { sheet ->
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
        }.also {
            sheet.layoutParams = (sheet.layoutParams as ViewGroup.LayoutParams).also { params ->
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}

public fun Dialog.setExpanded() {
    findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { sheet ->
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}

public fun Dialog.setTransparentWindow() {
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}

public fun Dialog.setupLayout(isFullScreen: Boolean) {
    if (isFullScreen) {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    } else {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
