/*
 * Shows a full-screen offer dialog. onCreate copies the preview track id from the navigation
 * arguments into the fragment-scoped OfferViewModel and stores whether a preview option should be
 * offered. onViewCreated observes insets, the offer model's LiveData and the purchase model's
 * access state, each through an OfferDialogCallback that is told apart by its index, and wires the
 * buttons. hidesPlaybackControls on the activity's ApplicationViewModel is set while the view
 * exists and cleared in onDestroyView. The running player is also paused when the view appears.
 */
package fm.slumber.sleep.meditation.stories.navigation.promotion

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.update
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.domain.PurchaseResult
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.ApplicationViewModel
import unnamed.ClickHandler
import unnamed.DialogOfferBinding
import unnamed.FadeController
import unnamed.FragmentArgumentsSupplier
import unnamed.OfferDialogArgs
import unnamed.OfferDialogCallback
import unnamed.PlayerViewModel
import unnamed.PurchaseResultMessages

class OfferDialog : AnimatedDialog<DialogOfferBinding>(
    isFullscreen = true,
    isTransparent = true,
    inflate = DialogOfferBinding::inflate
) {

    override fun getTheme(): Int = R.style.Theme_Slumber_Dialog

    val args = NavArgsLazy(OfferDialogArgs::class, FragmentArgumentsSupplier(1, this) as () -> Bundle)

    /**
     * Activity-scoped models are shared with the activity's other fragments; only offerViewModel
     * is scoped to this dialog.
     */
    val purchaseViewModel = activityViewModels<PurchaseViewModel>()

    val offerViewModel = viewModels<OfferViewModel>()

    val insetsViewModel = activityViewModels<ApplicationInsetsViewModel>()

    val timerViewModel = activityViewModels<PlayerViewModel>()

    val previewState = activityViewModels<ApplicationViewModel>()

    /**
     * Reading this forces creation of the fragment-scoped model.
     */
    val paywallViewModel: OfferViewModel
        get() = offerViewModel.value

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bindUIOrientationBased(
            listOf(requireBinding.footer),
            R.id.startGuideline,
            R.id.endGuideline
        )
    }

    /**
     * Runs before any view exists, so observers see the preview state from the start. An id of 0
     * stores false for "showPreviewTrackOption", and 42 stores true.
     */
    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        val viewModel = paywallViewModel
        val previewTrackId = args.value.previewTrackId
        viewModel.previewTrackId = previewTrackId
        viewModel.savedState.update("showPreviewTrackOption", previewTrackId > 0L)
    }

    override fun onDestroyView() {
        // Paired with the assignment in onViewCreated, so the flag is true only while this view
        // exists.
        previewState.value.hidesPlaybackControls = false
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) = super.onViewCreated(view, savedInstanceState).also {
        bindUIOrientationBased(
            listOf(requireBinding.footer),
            R.id.startGuideline,
            R.id.endGuideline
        )

        // Each observer is bound to the view lifecycle, so it stops with the view and is not
        // doubled when the view is recreated.
        insetsViewModel.value.insets.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 1)
        )

        paywallViewModel.isFooterVisible.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 2)
        )

        paywallViewModel.isFinished.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 3)
        )

        paywallViewModel.title.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 4)
        )

        paywallViewModel.subtitle.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 5)
        )

        paywallViewModel.priceText.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 6)
        )

        paywallViewModel.timer.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 7)
        )

        purchaseViewModel.value.hasFullAccess.observe(
            viewLifecycleOwner,
            OfferDialogCallback(this, 8)
        )

        requireBinding.unlockSlumber.setOnSingleClickListener(listener = OfferDialogCallback(this, 0))

        requireBinding.returnButton.setOnClickListener(ClickHandler(5, this))

        requireBinding.previewButton.setOnSingleClickListener(listener = OfferDialogCallback(this, 9))

        // Reset in onDestroyView.
        previewState.value.hidesPlaybackControls = true

        // Pauses at the item's own position; nothing happens when no player runs.
        timerViewModel.value.setPlaying(false)
        // The paused player's waiting sleep timer (the delayed ending) is cleared too.
        FadeController.clearDelayedEnding()
    }

    /**
     * The unlock's purchase ended: a failure is shown; a success closes the dialog through the
     * access state.
     */
    fun onOfferSuccess(result: PurchaseResult) {
        // Passes the result and the hosting activity to the helper. activity can be null if the
        // fragment is detached.
        PurchaseResultMessages.showPurchaseFailure(result, activity)
    }
}
