package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base bottom sheet that inflates its view binding with the supplied factory and drops it when its view
 * is destroyed.
 */
open class BindingSheetFragment<T : ViewBinding>(
    private val inflate: (LayoutInflater) -> T?,
) : BottomSheetDialogFragment() {

    /** The binding while the view exists, else null. */
    var binding: T? = null
        private set

    /** The binding; reading it outside the view's lifetime throws IllegalStateException. */
    val requireBinding: T
        get() = checkNotNull(binding) { "${javaClass.simpleName} has no view binding now" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
