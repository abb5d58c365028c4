package fm.slumber.sleep.meditation.stories.navigation.promotion

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.extensions.update
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.ApplicationViewModel
import unnamed.ClickHandler
import unnamed.DialogOfferBinding
import unnamed.DialogOfferBindingInflater
import unnamed.FragmentArgumentsSupplier
import unnamed.FragmentFactoryProducer
import unnamed.LazyFactory
import unnamed.LazyInitMode
import unnamed.LazyOwnerFactoryProducer
import unnamed.LazyOwnerInitializer
import unnamed.LazyOwnerProducer
import unnamed.NavArgsDelegate
import unnamed.ObserverWrapper
import unnamed.OfferDialogArgs
import unnamed.OfferDialogCallback
import unnamed.OfferDialogProducer
import unnamed.PaywallViewModel
import unnamed.PlayerViewModel
import unnamed.ViewLists
import unnamed.ViewModelDelegate

/**
 * Offer screen that hides playback controls and pauses the current item while its view exists. It
 * also clears the timer state when the view is created.
 */
class OfferDialog : AnimatedDialog<DialogOfferBinding>(
    isFullscreen = true,
    isTransparent = true,
    inflate = DialogOfferBindingInflater.INSTANCE
) {

    override fun getTheme(): Int = 2131951629

    val args = NavArgsDelegate(OfferDialogArgs::class, FragmentArgumentsSupplier(1, this))

    val purchaseViewModel = ViewModelDelegate(
        PurchaseViewModel::class,
        OfferDialogProducer(this, 3),
        FragmentFactoryProducer(23, this),
        OfferDialogProducer(this, 4)
    )

    val offerViewModel = run {
        // The owner is resolved once and shared by the producers below.
        val owner = LazyFactory.lazy(LazyInitMode.NONE, LazyOwnerInitializer(6, OfferDialogProducer(this, 11)))
        ViewModelDelegate(
            PaywallViewModel::class,
            LazyOwnerProducer(owner, 10),
            LazyOwnerFactoryProducer(6, this, owner),
            LazyOwnerProducer(owner, 11)
        )
    }

    val insetsViewModel = ViewModelDelegate(
        ApplicationInsetsViewModel::class,
        OfferDialogProducer(this, 5),
        OfferDialogProducer(this, 7),
        OfferDialogProducer(this, 6)
    )

    val timerViewModel = ViewModelDelegate(
        PlayerViewModel::class,
        OfferDialogProducer(this, 8),
        OfferDialogProducer(this, 10),
        OfferDialogProducer(this, 9)
    )

    val previewState = ViewModelDelegate(
        ApplicationViewModel::class,
        OfferDialogProducer(this, 0),
        OfferDialogProducer(this, 2),
        OfferDialogProducer(this, 1)
    )

    /**
     * Reads the cached delegate value; repeated access does not create a new model.
     */
    val paywallViewModel: PaywallViewModel
        get() = offerViewModel.value as PaywallViewModel

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bindUIOrientationBased(
            ViewLists.of(requireBinding.footer),
            2131231700,
            2131231054
        )
    }

    /**
     * Set in onCreate so the model holds the track id before the view observers attach. The
     * preview option shows only for ids above 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        val viewModel = paywallViewModel
        val previewTrackId = (args.value as OfferDialogArgs).previewTrackId
        viewModel.previewTrackId = previewTrackId
        viewModel.savedState.update("showPreviewTrackOption", previewTrackId > 0L)
    }

    /**
     * Restores the controls before super runs, so the flag set in onViewCreated never outlives the
     * view.
     */
    override fun onDestroyView() {
        (previewState.value as ApplicationViewModel).hidesPlaybackControls = false
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) = super.onViewCreated(view, savedInstanceState).also {
        bindUIOrientationBased(
            ViewLists.of(requireBinding.footer),
            2131231700,
            2131231054
        )

        (insetsViewModel.value as ApplicationInsetsViewModel).insets.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 1), 11)
        )

        paywallViewModel.userDisplayName.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 2), 11)
        )

        paywallViewModel.characterCount.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 3), 11)
        )

        paywallViewModel.prettyPrice.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 4), 11)
        )

        paywallViewModel.prettyPreviewPrice.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 5), 11)
        )

        paywallViewModel.priceTag.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 6), 11)
        )

        paywallViewModel.offer.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 7), 11)
        )

        (purchaseViewModel.value as PurchaseViewModel).hasFullAccess.observe(
            viewLifecycleOwner,
            ObserverWrapper(OfferDialogCallback(this, 8), 11)
        )

        // Purchase and preview use single-click listeners so rapid taps do not start the action
        // twice.
        requireBinding.unlockSlumber.setOnSingleClickListener(onClick = OfferDialogCallback(this, 9))

        requireBinding.returnButton.setOnClickListener(ClickHandler(5, this))

        requireBinding.previewButton.setOnSingleClickListener(onClick = OfferDialogCallback(this, 0))

        (previewState.value as ApplicationViewModel).hidesPlaybackControls = true

        // Pauses at the item's own position; nothing happens when no item is loaded.
        val playerViewModel = timerViewModel.value as PlayerViewModel
        val player = playerViewModel.player
        player.currentItem()?.let { item ->
            player.pause(item.position)
        }

        // Clear the timer state atomically.
        val timerState = playerViewModel.timerState
        // If another writer changes the value between the read and the swap, the loop retries. It
        // always ends with the state set to null, whatever it held before.
        var current: Any?
        do {
            current = timerState.value
        } while (!timerState.compareAndSet(current, null))
    }

}
