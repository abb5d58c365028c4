package studios.slumber.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Base dialog that inflates its view binding with the supplied factory and slides in and out.
 *
 * @param isFullscreen The dialog's window fills the screen.
 * @param isTransparent The dialog's window has no background of its own, so its layout draws it.
 */
open class AnimatedDialog<T : ViewBinding>(
    private val isFullscreen: Boolean = false,
    private val isTransparent: Boolean = false,
    private val inflate: (LayoutInflater) -> T?,
) : DialogFragment() {

    /** The binding while the view exists, else null. */
    var binding: T? = null
        private set

    /** The binding; reading it outside the view's lifetime throws IllegalStateException. */
    val requireBinding: T
        get() = checkNotNull(binding) { "${javaClass.simpleName} has no view binding now" }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ComponentDialog(requireContext(), theme).apply {
            window?.setWindowAnimations(android.R.style.Animation_InputMethod)
            if (isTransparent) window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater)
        return requireBinding.root
    }

    override fun onStart() {
        super.onStart()
        if (isFullscreen) dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
