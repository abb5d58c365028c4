/*
 * Shows a fullscreen paywall dialog that lists products, loads offers and starts purchases or
 * restores through an activity-scoped PurchaseViewModel, while a dialog-scoped
 * PaywallDialogViewModel holds the screen state, the selection and the preview track. onCreate
 * initializes that view model with the preview track id from the navigation arguments.
 * onViewCreated then binds the orientation guidelines, the click listeners and the LiveData
 * observers, all tied to viewLifecycleOwner. Clicks and observed values go to PaywallDialogHandler
 * objects, each built with this dialog and its own number, and the public on... methods update the
 * views or call the view models. The shared isPaywallShown flag is true from onViewCreated until
 * onDestroyView.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import com.revenuecat.purchases.Offering
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.databinding.DialogPaywallBinding
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.showSnackbar
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.PaywallDialogHandler
import unnamed.PaywallViewModel
import unnamed.ProductSpacingDecoration
import unnamed.PurchaseResultMessages

class PaywallDialog : AnimatedDialog<DialogPaywallBinding>(
    isFullscreen = true,
    isTransparent = true,
    inflate = DialogPaywallBinding::inflate
) {

    override fun getTheme(): Int = R.style.DialogPaywall

    /**
     * previewTrackId is read once in onCreate, and placement is sent with each purchase.
     */
    private val args by navArgs<PaywallDialogArgs>()
    /**
     * Activity-scoped, so the offer and access state are shared with the host.
     */
    private val purchaseViewModel by activityViewModels<PurchaseViewModel> {
        // The factory needs the Application, and it only runs when the activity has no
        // PurchaseViewModel yet.
        PurchaseViewModel.Factory(requireActivity().application)
    }
    internal val viewModel by viewModels<PaywallDialogViewModel>()
    private val displayPromptViewModel by activityViewModels<PaywallViewModel>()
    private val applicationInsetsViewModel by activityViewModels<ApplicationInsetsViewModel>()
    /**
     * Lazy, so the adapter is built on first use in bindViews, after selectionCallback is set; the
     * field outlives the view, so a recreated view reuses the same adapter.
     */
    private val productsAdapter by lazy { createProductsAdapter() }
    /**
     * One callback instance is shared by every product row in the adapter.
     */
    private val selectionCallback = PaywallDialogHandler(this, 9)

    /**
     * Holds the loading snackbar, so repeated true values show it only once and any other value
     * can dismiss it.
     */
    private var displayedSnackbar: Snackbar? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the same orientation-based guidelines that onViewCreated sets, so the scroll
        // view follows the new configuration.
        bindUIOrientationBased(listOf(requireBinding.scrollView), R.id.startGuideline, R.id.endGuideline)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance rather than once per view, so the preview track id is
        // set before any observer is registered.
        viewModel.initialize(previewTrackId = args.previewTrackId)
    }

    override fun onDestroyView() {
        // Cancels a running preview on the shared player, if a player exists, before the view goes
        // away.
        SlumberPlayer.groupPlayer?.cancelPreview()
        // Cleared before super, so the host sees the paywall as gone while its view is torn down.
        displayPromptViewModel.isPaywallShown = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUIOrientationBased(listOf(requireBinding.scrollView), R.id.startGuideline, R.id.endGuideline)
        requireBinding.bindViews()
        // Observers use viewLifecycleOwner, so they receive values only while the view exists and
        // are removed at onDestroyView.
        registerObservables()
        // Marks the paywall as shown while its view exists
        displayPromptViewModel.isPaywallShown = true
        // Insets drive the content padding and are observed with the view lifecycle, like the
        // other streams.
        applicationInsetsViewModel.insets.observe(viewLifecycleOwner, PaywallDialogHandler(this, 1))
    }

    private fun DialogPaywallBinding.bindViews() {
        // Preview, purchase and restore use the single-click variant from the common extensions,
        // while navigation and link taps use plain listeners.
        previewButton.setOnSingleClickListener(listener = PaywallDialogHandler(this@PaywallDialog, 0))
        backButton.setOnClickListener(::onBackClicked)
        closeText.setOnClickListener(::onCloseClicked)
        retryButton.setOnClickListener(::onReloadOffersClicked)
        primaryPriceButton.setOnSingleClickListener(listener = PaywallDialogHandler(this@PaywallDialog, 10))
        termsText.setOnClickListener(::onTermsClicked)
        // Tapping the surrounding label opens the terms as well
        termsLinkText.setOnClickListener { termsText.callOnClick() }
        secondaryPriceButton.setOnSingleClickListener(listener = PaywallDialogHandler(this@PaywallDialog, 11))
        privacyText.setOnClickListener(::onPrivacyClicked)
        restoreText.setOnSingleClickListener(listener = PaywallDialogHandler(this@PaywallDialog, 12))
        productsList.adapter = productsAdapter
        // Product rows are spaced by 16 dp converted to pixels for the current density, e.g. 48 px
        // at density 3.0.
        productsList.addItemDecoration(ProductSpacingDecoration(16f.fromDpToPx(resources).toInt()))
    }

    private fun createProductsAdapter(): PaywallDialogAdapter {
        return PaywallDialogAdapter(selectionCallback)
    }

    private fun registerObservables() {
        viewModel.priceDetails.observe(viewLifecycleOwner, PaywallDialogHandler(this, 2))
        viewModel.hasPreview.observe(viewLifecycleOwner, PaywallDialogHandler(this, 3))
        viewModel.buttonState.observe(viewLifecycleOwner, PaywallDialogHandler(this, 4))
        viewModel.state.observe(viewLifecycleOwner, PaywallDialogHandler(this, 5))
        purchaseViewModel.currentOffer.observe(viewLifecycleOwner, PaywallDialogHandler(this, 6))
        purchaseViewModel.hasFullAccess.observe(viewLifecycleOwner, PaywallDialogHandler(this, 7))
        viewModel.isRestoreRunning.observe(viewLifecycleOwner, PaywallDialogHandler(this, 8))
    }

    /**
     * first sets the visibility of both price buttons and second is the label both show; e.g.
     * (false, x) hides both buttons but still sets their text.
     */
    fun onButtonStateChanged(details: Pair<Boolean, String>) {
        requireBinding.run {
            secondaryPriceButton.text = details.second
            primaryPriceButton.text = details.second
            secondaryPriceButton.isVisible = details.first
            primaryPriceButton.isVisible = details.first
        }
    }

    fun onPriceDetailsChanged(text: String) {
        requireBinding.titleText.text = text
        requireBinding.subtitleText.text = text
    }

    fun onRestoreClicked(view: View) {
        // The running state is set before the call and cleared in the listener whatever the
        // result; the feedback gets the fragment's activity, which is nullable.
        viewModel.updateRestoreState(isRunning = true)
        purchaseViewModel.restorePurchases(object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                viewModel.updateRestoreState(isRunning = false)
                PurchaseResultMessages.showRestoreFeedback(result, activity)
            }
        })
    }

    private fun onPrivacyClicked(view: View) {
        // Opens the privacy page with ACTION_VIEW.
        startActivity(Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://sleepapp.example/privacy")
        ))
    }

    private fun onTermsClicked(view: View) {
        // Opens the terms page with ACTION_VIEW.
        startActivity(Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://sleepapp.example/terms")
        ))
    }

    fun onPrimaryPurchaseClicked(view: View) {
        // Both price buttons start the same flow, and the product bought is whatever
        // viewModel.selectedOption holds.
        startPurchaseFlow()
    }

    fun onSecondaryPurchaseClicked(view: View) {
        startPurchaseFlow()
    }

    fun onReloadOffersClicked(view: View) {
        // The shared purchase view model decides whether a reload is actually needed.
        purchaseViewModel.reloadOffersIfNecessary()
    }

    private fun onBackClicked(view: View) {
        // Back and close behave the same and both pop this dialog off the navigation stack.
        findNavController().popBackStack()
    }

    private fun onCloseClicked(view: View) {
        findNavController().popBackStack()
    }

    fun onPreviewClicked(view: View) {
        // Does nothing when no preview track id is set; the id is converted to Long for the
        // navigation argument.
        viewModel.previewTrackId?.let { trackId ->
            findNavController().navigate(PaywallDialogDirections.navigateToTrackPreviewDialog(trackId.toLong()))
        }
    }

    fun onPreviewAvailabilityChanged(hasPreview: Boolean) {
        requireBinding.previewButton.isVisible = hasPreview
    }

    fun onStateChanged(state: PaywallState) {
        // Every state sets all five visibilities (list, title, subtitle, error, retry), so nothing
        // stays visible from the previous state: Init hides them all, Error shows only the error
        // and retry, and Ready shows the content and passes the items to the adapter.
        when (state) {
            is PaywallState.Init -> {
                requireBinding.productsList.isVisible = false
                requireBinding.titleText.isVisible = false
                requireBinding.subtitleText.isVisible = false
                requireBinding.errorText.isVisible = false
                requireBinding.retryButton.isVisible = false
            }
            is PaywallState.Error -> {
                requireBinding.productsList.isVisible = false
                requireBinding.titleText.isVisible = false
                requireBinding.subtitleText.isVisible = false
                requireBinding.errorText.isVisible = true
                requireBinding.retryButton.isVisible = true
            }
            is PaywallState.Ready -> {
                requireBinding.productsList.isVisible = true
                requireBinding.titleText.isVisible = true
                requireBinding.subtitleText.isVisible = true
                requireBinding.errorText.isVisible = false
                requireBinding.retryButton.isVisible = false
                productsAdapter.update(state.items)
            }
        }
    }

    /**
     * A null offer is one that could not be loaded.
     */
    fun onOfferLoaded(offer: Offering?) {
        // The offer is passed on unchanged, null included, so the dialog view model builds the
        // state from it.
        viewModel.loadOffer(offer)
    }

    fun onDismissRequested(hasFullAccess: Boolean?) {
        // Only an explicit true closes the dialog; false and null keep it open.
        if (hasFullAccess == true) {
            findNavController().popBackStack()
        }
    }

    fun onSnackbarVisibilityChanged(isRunning: Boolean?) {
        // Only true shows the loading snackbar; false and null both dismiss it and clear the
        // reference, so the next true shows a fresh one.
        when (isRunning) {
            true -> {
                if (displayedSnackbar == null) {
                    displayedSnackbar = requireBinding.snackbarHost.showSnackbar(getString(
                        R.string.general_loading
                    ))
                }
            }
            else -> {
                displayedSnackbar?.dismiss()
                displayedSnackbar = null
            }
        }
    }

    fun onInsetsChanged(insets: ApplicationInsets) {
        // Top and bottom padding follow the raw insets, while left and right padding are kept.
        requireBinding.contentContainer.updatePadding(bottom = insets.raw.bottom)
        requireBinding.contentContainer.updatePadding(top = insets.raw.top)
    }

    fun onItemSelected(item: PaywallItem) {
        val handled = viewModel.updateSelected(item)
        // When updateSelected returns false, the tap also starts the purchase flow for the
        // selected option.
        if (!handled) {
            startPurchaseFlow()
        }
    }

    private fun startPurchaseFlow() {
        // Returns without purchasing when no option is selected.
        val selected = viewModel.selectedOption ?: return
        val activity = requireActivity()
        val listener = object : PurchaseEventListener {
            override fun onResult(result: PurchaseResult) {
                // The result can arrive after the dialog is detached, so the activity is checked
                // before a failure message is shown.
                if (this@PaywallDialog.activity != null) {
                    PurchaseResultMessages.showPurchaseFailure(result, this@PaywallDialog.activity)
                }
            }
        }
        // The placement from the navigation arguments goes with the selected option and the host
        // activity.
        purchaseViewModel.purchase(selected, activity, args.placement, listener)
    }
}
