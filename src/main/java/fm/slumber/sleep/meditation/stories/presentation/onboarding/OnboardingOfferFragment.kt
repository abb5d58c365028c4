/*
 * Presents an onboarding offer step and connects it to three activity-scoped view models and one
 * fragment-scoped offer view model. The offer view model decides the continue button state,
 * whether skip is shown, and when to ask for a purchase or move on. The fragment observes those
 * streams to update the buttons and forwards clicks, insets, back presses and the full-access flag
 * to it. Purchase requests are run by the purchase view model with the host activity and the
 * placement argument, and a true navigation event starts the onboarding job on the main onboarding
 * view model.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.NavArgsLazy
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.FragmentOnboardingOfferBinding
import unnamed.OnboardingOfferArgs
import unnamed.OnboardingOfferCallbacks
import unnamed.OnboardingOfferViewModel
import unnamed.OnboardingViewModel
import unnamed.PurchaseResultMessages

class OnboardingOfferFragment : BindingFragment<FragmentOnboardingOfferBinding>(
    FragmentOnboardingOfferBinding::inflate
) {

    val mainViewModel = ViewModelLazy(
        OnboardingViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    val purchaseViewModel = ViewModelLazy(
        PurchaseViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    /**
     * Unlike the other view models here, its factory comes from this fragment rather than from the
     * activity.
     */
    val offerViewModel = run {
        // The view model is scoped to this fragment, resolved lazily on first use.
        val owner = lazy(LazyThreadSafetyMode.NONE) { this }
        ViewModelLazy(
            OnboardingOfferViewModel::class,
            { owner.value.viewModelStore },
            { defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }
    private val insetsViewModel = ViewModelLazy(
        ApplicationInsetsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    val offerArgs = NavArgsLazy(OnboardingOfferArgs::class) { requireArguments() }

    /**
     * Runs at view creation and again on every configuration change, so the guidelines and the
     * background picture follow the current orientation. The landscape picture is used only in
     * expanded landscape.
     */
    private fun updateLayoutForOrientation() {
        bindUIOrientationBased(listOf(requireBinding.content), R.id.startGuideline, R.id.endGuideline)
        requireBinding.image.setImageResource(
            if (isExpandedLandscape()) {
                R.drawable.onboarding_background_landscape
            } else {
                R.drawable.onboarding_background
            }
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so while the fragment is at least
        // started, a back press goes to the offer view model instead of the default back handling.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            offerViewModel.value.onBackPressedAttempt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutForOrientation()

        insetsViewModel.value.insets.observe(viewLifecycleOwner) { offerViewModel.value.setBottomInset(it) }
        // distinctUntilChanged drops equal consecutive states, so the button is touched only when
        // the state actually changes.
        offerViewModel.value.continueState().distinctUntilChanged()
            .observe(viewLifecycleOwner) { requireBinding.continueButton.setEnabled(it.isEnabled) }
        offerViewModel.value.skipState().distinctUntilChanged()
            .observe(viewLifecycleOwner) {
                requireBinding.skipButton.visibility = if (it) View.VISIBLE else View.GONE
            }
        // Each full-access value the purchase view model reports is passed to the offer view
        // model.
        purchaseViewModel.value.hasFullAccess
            .observe(viewLifecycleOwner) { offerViewModel.value.onFullAccessUserDetected(it) }
        requireBinding.continueButton.setHapticsOnSingleClickListener {
            offerViewModel.value.onContinueClicked()
        }
        requireBinding.skipButton.setHapticsOnSingleClickListener {
            offerViewModel.value.onSkipClicked()
        }
        // The view model only emits requests: the purchase runs through PurchaseViewModel with
        // the host activity, and leaving the step moves the onboarding on.
        offerViewModel.value.purchaseRequests.observe(viewLifecycleOwner) {
            purchaseViewModel.value.purchase(it, requireActivity(), offerArgs.value.placement) { result ->
                PurchaseResultMessages.showPurchaseFailure(result, activity)
            }
        }
        offerViewModel.value.navigationEvents.observe(viewLifecycleOwner) {
            // Only a true event moves the onboarding on; false is ignored.
            if (it) mainViewModel.value.launchOnboardingJob()
        }
        // The offer callbacks' jobs: skip, buy the offer, and the content held clear of the system bars.
        requireBinding.skipButton.setHapticsOnSingleClickListener { OnboardingOfferCallbacks(this, 0)(it) }
        requireBinding.continueButton.setHapticsOnSingleClickListener { OnboardingOfferCallbacks(this, 1)(it) }
        // This is a second observer on the same insets, so each value reaches both this callback
        // and setBottomInset above.
        insetsViewModel.value.insets.observe(viewLifecycleOwner, OnboardingOfferCallbacks(this, 2)::invoke)
    }
}
