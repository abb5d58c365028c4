package studios.slumber.common.extensions

import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

/**
 * Keeps [views] between the start and end guidelines on an expanded landscape window, and between
 * the parent's edges otherwise. Views outside a ConstraintLayout are left as they are.
 */
fun Fragment.bindUIOrientationBased(views: List<View>, @IdRes startGuidelineId: Int, @IdRes endGuidelineId: Int) {
    val betweenGuidelines = requireActivity().isExpandedLandscape
    views.forEach { view ->
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return@forEach
        params.startToStart = if (betweenGuidelines) startGuidelineId else ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = if (betweenGuidelines) endGuidelineId else ConstraintLayout.LayoutParams.PARENT_ID
        view.layoutParams = params
    }
}

fun Fragment.hideKeyboard() {
    val view = view ?: return
    WindowInsetsControllerCompat(requireActivity().window, view).hide(WindowInsetsCompat.Type.ime())
}

/** Whether the fragment's window is expanded and in landscape. */
fun Fragment.isExpandedLandscape(): Boolean = requireActivity().isExpandedLandscape

/** The local broadcast manager of the fragment's activity, or null while it has none. */
fun Fragment.broadcastManager(): androidx.localbroadcastmanager.content.LocalBroadcastManager? = activity?.broadcastManager()

/** [isExpandedLandscape], read as a property. */
@get:JvmName("isExpandedLandscapeWindow")
val Fragment.isExpandedLandscape: Boolean
    get() = requireActivity().isExpandedLandscape

/** The height size class of the fragment's window. */
val Fragment.heightWindowSize: studios.slumber.common.model.WindowSizeClass
    get() = requireActivity().heightWindowSize
