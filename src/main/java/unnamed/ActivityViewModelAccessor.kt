/*
 * Hands out one of three ViewModel-related objects of the fragment's host activity as a
 * zero-argument function, with kind choosing which one.
 */
package unnamed

import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActivityViewModelAccessor(private val fragment: ProfileFragment, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Each call goes through requireActivity, so it throws IllegalStateException if the fragment
     * is not attached at that moment, and nothing is cached between calls.
     */
    override fun invoke(): Any? {
        // Kinds 0, 3, 5, 8 and 11 give the store; 1, 4, 6, 9 and 12 give the creation extras; 2,
        // 7, 10 and any other value give the factory.
        when(kind) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelCreationExtras
            2 -> return fragment.requireActivity().defaultViewModelProviderFactory
            3 -> return fragment.requireActivity().viewModelStore
            4 -> return fragment.requireActivity().defaultViewModelCreationExtras
            5 -> return fragment.requireActivity().viewModelStore
            6 -> return fragment.requireActivity().defaultViewModelCreationExtras
            7 -> return fragment.requireActivity().defaultViewModelProviderFactory
            8 -> return fragment.requireActivity().viewModelStore
            9 -> return fragment.requireActivity().defaultViewModelCreationExtras
            10 -> return fragment.requireActivity().defaultViewModelProviderFactory
            11 -> return fragment.requireActivity().viewModelStore
            12 -> return fragment.requireActivity().defaultViewModelCreationExtras
            else -> return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
