package unnamed

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Runs when a dialog shows; [kind] 1 opens a bottom sheet dialog fully, without a collapsed step. */
class DialogShowListener(val dialog: Dialog, val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        when (kind) {
            1 -> (dialog as BottomSheetDialog).behavior.apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
