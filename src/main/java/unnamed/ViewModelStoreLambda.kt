/*
 * Resolves the lazy value as a ViewModelStoreOwner on each call. Even kinds from 0 to 22 return
 * its ViewModelStore; any other kind returns its default creation extras, or CreationExtras.Empty
 * when the owner supplies no defaults.
 */
package unnamed

import androidx.lifecycle.HasDefaultViewModelProviderFactory as DefaultCreationExtrasOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(val lazyViewModel: Lazy<*>, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = if (kind in 0..22 && kind % 2 == 0) {
        (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
    } else {
        (lazyViewModel.value as ViewModelStoreOwner as? DefaultCreationExtrasOwner)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
