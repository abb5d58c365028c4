package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view is the binding [inflater] makes; the binding lives as long as the view.
 */
abstract class BindingSheetFragment<T : ViewBinding>(
    private val inflater: (LayoutInflater) -> Any?,
) : BottomSheetDialogFragment() {
    private var binding: T? = null

    val requireBinding: T
        get() = checkNotNull(binding) { "The binding exists only while the view does" }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = this.inflater(inflater) as T
        binding = created
        return created.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
