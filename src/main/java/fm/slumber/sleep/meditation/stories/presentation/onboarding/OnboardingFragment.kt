/*
 * Hosts the onboarding flow: a progress bar, a continue button and a logo placed around a
 * container for the current step. OnboardingViewModel, shared with the activity, emits the current
 * step. handleStep then updates progress and either navigates to a separate paywall, offer or
 * coupon destination or swaps a child step fragment into onboardingContainer. The continue button
 * calls nextStep and is hidden while paywallStateFlow is true, and the bottom padding tracks the
 * raw insets.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.CurrentStep
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepInfo
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepLoader
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepOffer
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepPaywall
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepSelection
import java.io.Serializable
import studios.slumber.common.Logger
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.setHapticsOnClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.domain.PaywallPlacement
import unnamed.FragmentOnboardingBinding
import unnamed.OnboardingLoaderFragment
import unnamed.OnboardingViewModel

class OnboardingFragment : BindingFragment<FragmentOnboardingBinding>(FragmentOnboardingBinding::inflate) {

    private val onboardingViewModel by activityViewModels<OnboardingViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()

    /**
     * Constrains the progress bar, continue button and logo between the two guidelines according
     * to orientation, then picks the background that matches expanded landscape.
     */
    private fun bindOrientation() {
        bindUIOrientationBased(
            listOf(requireBinding.progressBar, requireBinding.continueButton, requireBinding.logoImage),
            R.id.startGuideline,
            R.id.endGuideline
        )

        if (isExpandedLandscape()) {
            requireBinding.backgroundImage.setImageResource(R.drawable.onboarding_background_landscape)
        } else {
            requireBinding.backgroundImage.setImageResource(R.drawable.onboarding_background)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindOrientation()
        insetsViewModel.insets.observe(viewLifecycleOwner) {
            requireBinding.root.updatePadding(bottom = it.raw.bottom)
        }
        // A newly attached view receives the latest step again, so handleStep must tolerate
        // repeats; its destination and tag checks handle that.
        onboardingViewModel.currentStepFlow.observe(viewLifecycleOwner) { step -> handleStep(this, step) }
        // Each emitted value is used as a drawable resource id for the logo image.
        onboardingViewModel.backgroundLazy.value.asLiveData().observe(viewLifecycleOwner) {
            requireBinding.logoImage.setImageResource(it)
        }
        // The button is hidden whenever the view model reports the paywall state as true and shown
        // otherwise.
        onboardingViewModel.paywallStateFlow.observe(viewLifecycleOwner) {
            requireBinding.continueButton.isVisible = !it
        }
        requireBinding.continueButton.setHapticsOnClickListener {
            onboardingViewModel.nextStep()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the orientation-based layout and background without recreating the view.
        bindOrientation()
    }

    companion object {

        // Arguments are passed the way navigation requires: Parcelable or Serializable only.
        @JvmStatic
        fun handleStep(fragment: OnboardingFragment, step: CurrentStep): Unit? {

            // Animated setProgress exists only from API 24 (N); older devices jump straight to the
            // value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragment.requireBinding.progressBar.setProgress(step.progress, true)
            } else {
                fragment.requireBinding.progressBar.setProgress(step.progress)
            }

            // Paywall, offer and coupon steps leave this screen as full navigation destinations,
            // while loader, info and selection steps become child fragments inside it.
            when (val definition = step.definition) {
                is OnboardingStepPaywall -> {
                    val navBackStackEntry = fragment.findNavController().currentBackStackEntry
                    // Navigation is skipped when the paywall is already the current destination,
                    // so a re-delivered paywall step does not push a second copy. A null back
                    // stack entry still navigates.
                    if (navBackStackEntry == null || navBackStackEntry.destination.id != R.id.paywallFragment) {
                        val navController = fragment.findNavController()
                        val placement = definition.placement
                        val bundle = Bundle()
                        // The check runs on PaywallPlacement's class at runtime. A Parcelable type
                        // goes in with putParcelable; otherwise the type must be Serializable, or
                        // an IllegalArgumentException is thrown. The key "placement" must match
                        // the argument name the destination reads.
                        if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                            bundle.putParcelable("placement", placement as Parcelable)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                                throw IllegalArgumentException(
                                    PaywallPlacement::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                                return null
                            }
                            bundle.putSerializable("placement", placement)
                        }
                        // Navigates by action id with no NavOptions, so only the options defined
                        // on that action in the navigation graph apply.
                        navController.navigate(R.id.navigate_to_onboardingPaywall, bundle, null)
                    }
                }
                is OnboardingStepOffer -> {
                    val navBackStackEntry = fragment.findNavController().currentBackStackEntry
                    // Same guard as the paywall branch, checked against the offer destination.
                    if (navBackStackEntry == null || navBackStackEntry.destination.id != R.id.offerPaywallFragment) {
                        val navController = fragment.findNavController()
                        val placement = definition.placement
                        val bundle = Bundle()
                        if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                            bundle.putParcelable("placement", placement as Parcelable)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                                throw IllegalArgumentException(
                                    PaywallPlacement::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                                return null
                            }
                            bundle.putSerializable("placement", placement)
                        }
                        // The offer uses its own action but the same "placement" argument key as
                        // the paywall.
                        navController.navigate(R.id.navigate_to_onboardingOffer, bundle, null)
                    }
                }
                is OnboardingStepCoupon -> {
                    val navBackStackEntry = fragment.findNavController().currentBackStackEntry
                    // Same duplicate guard, checked against the coupon destination.
                    if (navBackStackEntry == null || navBackStackEntry.destination.id != R.id.onboardingCouponFragment) {
                        val navController = fragment.findNavController()
                        val bundle = Bundle()
                        if (Parcelable::class.java.isAssignableFrom(OnboardingStepCoupon::class.java)) {
                            // The whole step definition is passed under "definition", which
                            // OnboardingCouponFragment reads back through navArgs as
                            // couponArgs.definition.
                            bundle.putParcelable("definition", definition)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(OnboardingStepCoupon::class.java)) {
                                throw IllegalArgumentException(
                                    OnboardingStepCoupon::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                                return null
                            }
                            bundle.putSerializable("definition", definition as Serializable)
                        }
                        navController.navigate(R.id.navigate_to_onboardingCoupon, bundle, null)
                    }
                }
                else -> {
                    // Builds the child for in-screen steps. The loader gets no arguments, while
                    // info and selection steps get their definition under "definition". Any other
                    // type is logged as an error and yields null, so nothing is committed.
                    val stepFragment = when (val stepDefinition = step.definition) {
                        is OnboardingStepLoader -> OnboardingLoaderFragment()
                        is OnboardingStepInfo -> OnboardingInfoWithIconFragment().apply {
                            val bundle = Bundle()
                            val definitionBundle = Bundle()
                            if (Parcelable::class.java.isAssignableFrom(OnboardingStepInfo::class.java)) {
                                definitionBundle.putParcelable("definition", stepDefinition)
                            } else {
                                if (!Serializable::class.java.isAssignableFrom(OnboardingStepInfo::class.java)) {
                                    throw IllegalArgumentException(
                                        OnboardingStepInfo::class.java.name +
                                            " must implement Parcelable or Serializable or must be an Enum."
                                    )
                                    return null
                                }
                                definitionBundle.putSerializable("definition", stepDefinition as Serializable)
                            }
                            bundle.putAll(definitionBundle)
                            arguments = bundle
                        }
                        is OnboardingStepSelection -> OnboardingSelectionFragment().apply {
                            val bundle = Bundle()
                            val definitionBundle = Bundle()
                            if (Parcelable::class.java.isAssignableFrom(OnboardingStepSelection::class.java)) {
                                // Same Parcelable-then-Serializable choice as for info steps,
                                // applied to OnboardingStepSelection.
                                definitionBundle.putParcelable("definition", stepDefinition)
                            } else {
                                if (!Serializable::class.java.isAssignableFrom(OnboardingStepSelection::class.java)) {
                                    throw IllegalArgumentException(
                                        OnboardingStepSelection::class.java.name +
                                            " must implement Parcelable or Serializable or must be an Enum."
                                    )
                                    return null
                                }
                                definitionBundle.putSerializable("definition", stepDefinition as Serializable)
                            }
                            bundle.putAll(definitionBundle)
                            arguments = bundle
                        }
                        else -> {
                            Logger.logError(Throwable("Invalid Onboarding Step!"), fragment.context)
                            null
                        }
                    }
                    // The tag is the step definition's id, so a step whose fragment is already in
                    // the child manager is not added again. For example, a repeated emission of
                    // step "x" after view recreation finds tag "x" and commits nothing.
                    if (stepFragment != null &&
                        fragment.childFragmentManager.findFragmentByTag(step.definition.id) == null
                    ) {
                        fragment.childFragmentManager.commit {
                            // Animations are set only when the step asks for them. The same enter
                            // and exit pair is reused for pop, with landscape variants on expanded
                            // landscape.
                            if (step.shouldAnimate) {
                                if (fragment.isExpandedLandscape()) {
                                    setCustomAnimations(
                                        R.anim.onboarding_child_enter_landscape,
                                        R.anim.onboarding_child_exit_landscape,
                                        R.anim.onboarding_child_enter_landscape,
                                        R.anim.onboarding_child_exit_landscape
                                    )
                                } else {
                                    setCustomAnimations(
                                        R.anim.onboarding_child_enter,
                                        R.anim.onboarding_child_exit,
                                        R.anim.onboarding_child_enter,
                                        R.anim.onboarding_child_exit
                                    )
                                }
                            }
                            // Replace removes whatever step fragment is in the container and then
                            // adds the new one under its tag.
                            replace(R.id.onboardingContainer, stepFragment, step.definition.id)
                        }
                    }
                }
            }
            // The observer in onViewCreated ignores this result.
            return Unit
        }
    }
}
