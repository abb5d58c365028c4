package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base fragment that inflates its view binding with the supplied factory and drops it when the
 * view is destroyed.
 */
open class BindingFragment<T : ViewBinding>(
    private val inflate: (LayoutInflater) -> T?,
) : Fragment() {

    /** The binding of the current view, null while the fragment has no view. */
    var binding: T? = null
        private set

    /** The binding of the current view; only usable between onCreateView and onDestroyView. */
    val requireBinding: T
        get() = checkNotNull(binding) { "Binding is only available while the view exists" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
