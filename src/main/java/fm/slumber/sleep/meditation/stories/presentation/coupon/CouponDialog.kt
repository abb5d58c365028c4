/*
 * Shows a full-screen, transparent dialog that offers a coupon product loaded from the navigation
 * arguments by a CouponViewModel. After the view is created, it sets up the static clicks and
 * inset padding. It then observes the view model's state, product, acquired and in-progress flows
 * to show the loader, fill in the prices and send purchases to the activity-scoped
 * PurchaseViewModel. Loading starts only after every observer is attached.
 */
package fm.slumber.sleep.meditation.stories.presentation.coupon

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.CouponArgs
import unnamed.CouponDialogBinding
import unnamed.CouponViewModel

class CouponDialog :
    AnimatedDialog<CouponDialogBinding>(
        isFullscreen = true,
        isTransparent = true,
        inflate = CouponDialogBinding::inflate,
    ) {

    private val args by navArgs<CouponArgs>()

    private val couponViewModel by viewModels<CouponViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()
    /**
     * Scoped to the hosting activity, so purchases and reloads reach the same instance that the
     * activity's other fragments use.
     */
    private val purchaseViewModel by activityViewModels<PurchaseViewModel> {
        defaultViewModelProviderFactory
    }

    override fun getTheme(): Int = R.style.Theme_Slumber_Dialog

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the orientation-based guideline layout, as at view creation, so the card
        // matches the new orientation.
        bindUIOrientationBased(listOf(requireBinding.couponLayout.root), R.id.startGuideline, R.id.endGuideline)
    }

    override fun onDestroyView() {
        // Runs however the view goes away: by the close button, by dismissal on error, or
        // otherwise.
        purchaseViewModel.loadAcquiredItems(true)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUIOrientationBased(listOf(requireBinding.couponLayout.root), R.id.startGuideline, R.id.endGuideline)
        with(requireBinding) {
            // The empty listener keeps taps on the card from falling through to the layout root,
            // where a click starts a purchase.
            couponLayout.card.setOnClickListener {
                // consumes clicks on the card
            }
            couponLayout.title.setBackgroundResource(R.drawable.onboarding_background)
            closeButton.setOnClickListener {
                dismiss()
            }
        }
        // Pads the root by the screen insets so the full-screen content clears the system bars.
        insetsViewModel.insets.observe(viewLifecycleOwner) { insets ->
            requireBinding.root.updatePadding(top = insets.screen.top, bottom = insets.screen.bottom)
        }
        with(couponViewModel) {
            // Both Error and NoData dismiss the dialog rather than leave an empty card on screen.
            state.asLiveData().observe(viewLifecycleOwner) { state ->
                when (state) {
                    is CouponViewModel.State.DataLoading -> requireBinding.couponLayout.loader.isVisible = true
                    is CouponViewModel.State.DataNotLoading -> requireBinding.couponLayout.loader.isVisible = false
                    is CouponViewModel.State.Error, is CouponViewModel.State.NoData -> dismiss()
                }
            }
            // Each new product refreshes the texts and replaces the root's click, so a tap buys
            // the latest product.
            product.asLiveData().observe(viewLifecycleOwner) { product ->
                with(requireBinding.couponLayout) {
                    promoPrice.text = product.price
                    price.text = product.originalPrice
                    trialDuration.text = product.period
                    root.setOnClickListener {
                        purchaseViewModel.purchase(requireActivity(), product.product)
                    }
                }
            }
            acquired.asLiveData().observe(viewLifecycleOwner) { acquired ->
                requireBinding.couponLayout.acquiredMessage.isVisible = acquired
                // Shows either the acquired message or the trial message, never both.
                requireBinding.couponLayout.trialMessage.isVisible = !acquired
            }
            // While a purchase runs, disabling the root blocks a second tap. This observer and the
            // state observer both set loader visibility, so the most recent emission decides it.
            acquisitionInProgress.asLiveData().observe(viewLifecycleOwner) { inProgress ->
                requireBinding.couponLayout.loader.isVisible = inProgress
                requireBinding.couponLayout.content.isVisible = !inProgress
                requireBinding.couponLayout.root.isEnabled = !inProgress
            }
        }
        // Copies the view model and arguments into locals, so the coroutine, which runs in the
        // view model's scope and can outlive this view, never reads them back from the fragment.
        val viewModel = couponViewModel
        val coupon = args.coupon
        val source = args.source
        viewModel.viewModelScope.launchIO {
            viewModel.load(coupon, source)
        }
    }
}
