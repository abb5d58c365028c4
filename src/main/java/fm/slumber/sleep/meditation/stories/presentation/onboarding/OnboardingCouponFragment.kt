/*
 * Onboarding step that shows a coupon offer loaded from the definition passed as a navigation
 * argument. On view creation it wires the continue button to advance the activity-scoped
 * onboarding flow, binds four text fields to CouponViewModel flows and starts loadCoupon on an IO
 * coroutine. Back navigates up through the nav controller. When the view goes away, the shared
 * purchase view model is asked to reload acquired items.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.CouponViewModel
import unnamed.FragmentOnboardingCouponBinding
import unnamed.OnboardingCouponFragmentArgs
import unnamed.OnboardingViewModel

class OnboardingCouponFragment :
    BindingFragment<FragmentOnboardingCouponBinding>(FragmentOnboardingCouponBinding::inflate) {

    private val onboardingViewModel by activityViewModels<OnboardingViewModel>()
    private val couponViewModel by viewModels<CouponViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()
    /**
     * Scoped to the activity and built with the application factory, so it is shared through the
     * activity's ViewModel store rather than owned by this fragment.
     */
    private val purchaseViewModel by activityViewModels<PurchaseViewModel> {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }
    private val couponArgs: OnboardingCouponFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so it only intercepts back while this
        // fragment is at least started, and it is removed when the fragment is destroyed.
        this.activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }

    private fun bindOrientation() {
        bindUIOrientationBased(
            listOf(requireBinding.bottomPanel.container),
            R.id.startGuideline,
            R.id.endGuideline
        )

        // Expanded landscape picks the landscape background; every other size or orientation uses
        // the default one.
        if (isExpandedLandscape()) {
            requireBinding.backgroundImage.setImageResource(R.drawable.onboarding_background_landscape)
        } else {
            requireBinding.backgroundImage.setImageResource(R.drawable.onboarding_background)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindOrientation()

        requireBinding.bottomPanel.continueButton.setHapticsOnSingleClickListener {
            onboardingViewModel.nextStep()
        }

        insetsViewModel.insets.observe(viewLifecycleOwner) {
            requireBinding.root.updatePadding(bottom = it.raw.bottom)
        }

        // Each Lazy holds a flow, and converting it to LiveData observed on viewLifecycleOwner
        // ties collection to the view's lifetime.
        couponViewModel.titleLazy.value.asLiveData()
            .observe(viewLifecycleOwner) { requireBinding.titleText.text = it }
        couponViewModel.offerLazy.value.asLiveData()
            .observe(viewLifecycleOwner) { requireBinding.offerText.text = it }
        couponViewModel.priceLazy.value.asLiveData()
            .observe(viewLifecycleOwner) { requireBinding.priceText.text = it }
        couponViewModel.priceDetailsLazy.value.asLiveData()
            .observe(viewLifecycleOwner) { requireBinding.priceDetailsText.text = it }

        val viewModel = couponViewModel
        val coupon = couponArgs.definition.coupon
        val source = couponArgs.definition.source
        // Runs on the view model's scope, so view destruction does not cancel the load, and the
        // load starts again on each new view.
        viewModel.viewModelScope.launchIO { viewModel.loadCoupon(coupon, source) }
    }

    override fun onDestroyView() {
        // Called before super, so acquired items are reloaded every time this screen's view is
        // destroyed.
        purchaseViewModel.loadAcquiredItems(true)
        super.onDestroyView()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Layout and background are reapplied here because a configuration change the activity
        // handles itself does not recreate the view.
        bindOrientation()
    }
}
