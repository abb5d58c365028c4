/*
 * Serves as the fragment's single callback type for the onboarding paywall, with caseId choosing
 * what an invocation does with its argument. The cases apply insets, show or hide the restore
 * snackbar, handle button clicks, start purchases, fill text and plan cards, switch view
 * visibility by paywall state, or load an offering in the background. Some cases create further
 * handlers and pass them on, so annual and monthly requests end in cases 9 and 8, and the
 * call-to-action button uses case 11 or 12 depending on state. Each cast throws ClassCastException
 * if the argument does not match its case.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import fm.slumber.sleep.meditation.stories.R
import kotlinx.coroutines.CoroutineScope

import com.google.android.material.card.MaterialCardView
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.StoreProduct

import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingPaywallFragment
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingPaywallState
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.ProductItem

import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.setHapticsOnClickListener
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import studios.slumber.common.extensions.showSnackbar
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.purchases.presentation.PurchaseViewModel

class OnboardingPaywallHandler(
    val fragment: OnboardingPaywallFragment,
    val caseId: Int
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (caseId) {
            0 -> {
                val insets = o as ApplicationInsets
                val container = fragment.requireBinding.container
                val bottom = insets.raw.bottom
                val top = insets.raw.top
                // Keeps the existing horizontal padding and replaces the top and bottom padding
                // with the raw insets.
                container.setPadding(container.paddingLeft, top, container.paddingRight, bottom)
                Unit
            }

            1 -> {
                // A null value counts as false.
                val shouldShow = (o as Boolean?) == true
                val snackbar = fragment.paywallTracker

                if (shouldShow) {
                    // The snackbar is kept in paywallTracker, so repeated true values show it only
                    // once; false dismisses it and clears the field, so the next true shows a new
                    // one.
                    if (snackbar == null) {
                        val layout: ConstraintLayout = fragment.requireBinding.rootLayout
                        val message = fragment.getString(R.string.onboarding_paywall_restoring)
                        fragment.paywallTracker = layout.showSnackbar(message)
                    }

                } else {
                    snackbar?.dismiss()
                    fragment.paywallTracker = null
                }
                Unit
            }

            2 -> {
                o as View
                // The requested annual product is handed to a case 9 handler, which buys it; case
                // 3 does the same for monthly with case 8.
                fragment.getPaywallViewModel().requestProduct(PackageType.ANNUAL, OnboardingPaywallHandler(fragment, 9))
                Unit
            }

            3 -> {
                o as View
                fragment.getPaywallViewModel().requestProduct(
                    PackageType.MONTHLY,
                    OnboardingPaywallHandler(fragment, 8)
                )
                Unit
            }

            4 -> {
                o as View
                // Sets the restoring flag before restorePurchases runs.
                fragment.getPaywallViewModel().restoringState.value.value = true

                fragment.getPurchaseViewModel().restorePurchases(fragment.backPressedCallback)
                Unit
            }

            5 -> {
                o as View
                // Opens the privacy page in whatever app handles VIEW for it; startActivity throws
                // ActivityNotFoundException if no app does.
                Intent("android.intent.action.VIEW").also { intent ->
                    intent.data = Uri.parse("https://app.example/privacy")

                }.also { i ->
                    fragment.startActivity(i)
                }
                Unit
            }

            6 -> {
                o as View
                fragment.mainViewModel.value.finishOnboarding()
                Unit
            }

            7 -> {
                o as View
                // Same as case 5, but for the terms page.
                Intent("android.intent.action.VIEW").also { intent ->
                    intent.data = Uri.parse("https://app.example/terms")

                }.also { i ->
                    fragment.startActivity(i)
                }
                Unit
            }

            8, 9 -> {
                // Cases 8 and 9 differ only in which request produced the product.
                val product = o as StoreProduct
                val model: PurchaseViewModel = fragment.getPurchaseViewModel()
                val activity = fragment.activity
                // The purchase needs a host activity; when the fragment is detached, activity is
                // null and the click is dropped.
                if (activity != null) {
                    model.purchase(product, activity, fragment.paywallArgs.value.source, fragment.backPressedCallback)
                }
                Unit
            }

            10 -> {
                // Only true finishes onboarding; false and null do nothing.
                if ((o as Boolean?) == true) {
                    fragment.mainViewModel.value.finishOnboarding()
                }
                Unit
            }

            11 -> {
                o as View
                // Retry path for the call-to-action button in the ERROR state.
                fragment.getPurchaseViewModel().reloadOffersIfNecessary()
                Unit
            }

            12 -> {
                o as View
                val model: PurchaseViewModel = fragment.getPurchaseViewModel()
                val viewModel = fragment.getPaywallViewModel()
                // Picks the product for the selected plan from the loaded offering, which is null
                // if there is no offering or no package of that type. Any other selection,
                // including none, is logged as an error, and null is still passed to purchase.
                val offer: StoreProduct? = when (viewModel.selectedPackage.value as PackageType?) {
                    PackageType.ANNUAL -> viewModel.offering?.annual?.product
                    PackageType.MONTHLY -> viewModel.offering?.monthly?.product
                    else -> {
                        Logger.logError(
                            Throwable("Trying to subscribe from the Onboarding Paywall using an invalid product! Type: ${viewModel.selectedPackage.value}"),
                            viewModel.tag
                        )

                        null
                    }
                }

                val activity = fragment.activity
                if (activity != null) {
                    model.purchase(offer, activity, fragment.paywallArgs.value.source, fragment.backPressedCallback)
                }
                Unit
            }

            13 -> {
                val paywallDescription = o as String

                fragment.requireBinding.description.text = paywallDescription
                Unit
            }

            14 -> {
                val paywallCallToAction = o as String

                with(fragment.requireBinding.callToAction) {
                    text = paywallCallToAction
                }
                Unit
            }

            15 -> {
                val paywallContinueAssistant = o as String

                with(fragment.requireBinding.continueAssistant) {
                    text = paywallContinueAssistant
                }
                Unit
            }

            16 -> {
                val type = o as PackageType?

                (fragment.requireBinding.annualPlan.card as MaterialCardView).isSelected = (type == PackageType.ANNUAL)
                (fragment.requireBinding.monthlyPlan.card as MaterialCardView).isSelected = (type == PackageType.MONTHLY)
                Unit
            }

            17 -> {
                // A null state returns early and leaves the views as they were.
                val state = o as OnboardingPaywallState? ?: return Unit

                when (state) {
                    // While loading, the plan cards and description are hidden and any earlier
                    // click listener on the call-to-action is removed, so taps do nothing.
                    OnboardingPaywallState.LOAD -> {
                        val binding = fragment.requireBinding
                        val callToAction = binding.callToAction

                        (binding.annualPlan.frame as FrameLayout).isVisible = false
                        (binding.monthlyPlan.frame as FrameLayout).isVisible = false
                        binding.description.isVisible = false
                        callToAction.isVisible = true
                        callToAction.setOnClickListener(null)
                    }

                    // On error only the call-to-action stays visible, and tapping it reloads
                    // offers through case 11.
                    OnboardingPaywallState.ERROR -> {
                        val binding = fragment.requireBinding
                        val callToAction = binding.callToAction

                        (binding.annualPlan.frame as FrameLayout).isVisible = false
                        (binding.monthlyPlan.frame as FrameLayout).isVisible = false
                        binding.description.isVisible = false
                        callToAction.isVisible = true
                        callToAction.setHapticsOnClickListener { OnboardingPaywallHandler(fragment, 11)(it) }
                    }

                    // When ready, everything is shown and the call-to-action buys the selected
                    // plan through case 12.
                    OnboardingPaywallState.READY -> {
                        val binding = fragment.requireBinding
                        val callToAction = binding.callToAction

                        (binding.annualPlan.frame as FrameLayout).isVisible = true
                        (binding.monthlyPlan.frame as FrameLayout).isVisible = true
                        binding.description.isVisible = true
                        callToAction.isVisible = true
                        callToAction.setHapticsOnSingleClickListener { OnboardingPaywallHandler(fragment, 12)(it) }
                    }

                    else -> {
                        throw NoWhenBranchMatchedException()
                        return null
                    }
                }
                Unit
            }

            18 -> {
                // A null item leaves the annual card unchanged.
                val annualOffer = o as ProductItem? ?: return Unit

                with(fragment) { requireBinding.annualPlan.bindPlanCard(
                    annualOffer.description,
                    annualOffer.displayPrice,
                    annualOffer.priceFooter,
                    annualOffer.savePercent
                ) }
                Unit
            }

            19 -> {
                // Same as case 18, for the monthly card.
                val monthlyOffer = o as ProductItem? ?: return Unit

                with(fragment) { requireBinding.monthlyPlan.bindPlanCard(
                    monthlyOffer.description,
                    monthlyOffer.displayPrice,
                    monthlyOffer.priceFooter,
                    monthlyOffer.savePercent
                ) }
                Unit
            }

            else -> {
                // Any caseId not listed above, such as 20, lands here; the argument may be null
                // and is passed as is to the background task started with launchIO in the view
                // model's scope.
                val offering = o as Offering?
                val viewModel = fragment.getPaywallViewModel()
                viewModel.viewModelScope.launchIO(OnboardingBackgroundTask(offering, viewModel, null, 2) as suspend CoroutineScope.() -> Unit)
                Unit
            }
        }
    }
}
