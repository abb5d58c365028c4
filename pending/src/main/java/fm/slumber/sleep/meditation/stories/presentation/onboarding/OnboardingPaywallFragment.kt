package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import studios.slumber.common.Logger
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.getStringWithPercentage
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.AudioOptions
import unnamed.AudioPlayer
import unnamed.AudioPlayerBuilder
import unnamed.AudioPlayerListener
import unnamed.CueSet
import unnamed.FragmentOnboardingPaywallBinding
import unnamed.ItemList
import unnamed.Lazies
import unnamed.LazyMode
import unnamed.Lists
import unnamed.LiveDataTransforms
import unnamed.MediaEntry
import unnamed.NavArgsDelegate
import unnamed.OnboardingPaywallArgs
import unnamed.OnboardingPaywallViewModel
import unnamed.OnboardingViewModel
import unnamed.PaywallTracker
import unnamed.Preconditions
import unnamed.ViewModelDelegate
import unnamed.ViewSubscriptionPlanBinding

/**
 * Paywall step. Plan cards, restore and links feed the fragment-scoped paywall view model.
 * Purchase and restore requests it emits are carried out by the activity-scoped PurchaseViewModel,
 * and its navigation events go to OnboardingViewModel.
 */
class OnboardingPaywallFragment : BindingFragment<FragmentOnboardingPaywallBinding>(
    FragmentOnboardingPaywallBinding::inflate
) {

    private val mainViewModel = ViewModelDelegate(
        OnboardingViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val insetsViewModel = ViewModelDelegate(
        ApplicationInsetsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val purchaseViewModel = ViewModelDelegate(
        PurchaseViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val paywallViewModel = run {
        // The view model is scoped to this fragment, resolved lazily on first use.
        val owner = Lazies.withMode(LazyMode.NONE) { this }
        ViewModelDelegate(
            OnboardingPaywallViewModel::class,
            { owner.value.viewModelStore },
            { defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }
    private val paywallArgs = NavArgsDelegate(OnboardingPaywallArgs::class) { requireArguments() }

    fun getPurchaseViewModel(): PurchaseViewModel = purchaseViewModel.value

    fun getPaywallViewModel(): OnboardingPaywallViewModel = paywallViewModel.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this) {
            getPaywallViewModel().onBackClickedManually()
        }
    }

    private val backPressedCallback = {
        getPaywallViewModel().onBackClickedManually()
    }

    private var paywallTracker: PaywallTracker? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutForOrientation()

        requireBinding.apply {
            planMonthly.card.setHapticsOnSingleClickListener(hapticFeedbackConstant = 4) {
                getPaywallViewModel().onMonthlySelected()
            }
            planYearly.card.setHapticsOnSingleClickListener(hapticFeedbackConstant = 4) {
                getPaywallViewModel().onYearlySelected()
            }
            restore.setHapticsOnSingleClickListener(hapticFeedbackConstant = 4) {
                getPaywallViewModel().onRestoreClicked()
            }
            terms.setHapticsOnSingleClickListener(hapticFeedbackConstant = 4) {
                getPaywallViewModel().onLinksClicked()
            }
            close.setHapticsOnSingleClickListener { getPaywallViewModel().onBackClickedManually() }
            privacy.setHapticsOnSingleClickListener(hapticFeedbackConstant = 4) {
                getPaywallViewModel().onLinksClicked()
            }
        }

        // Only the bottom inset becomes padding; the other three sides are reset to 0 on every
        // emission.
        insetsViewModel.value.insets.observe(viewLifecycleOwner) { insets ->
            requireBinding.root.setPadding(0, 0, 0, insets.bottom)
        }
        val monthlyViewModel = getPaywallViewModel()
        // The mapped details fill the card; a null detail or discount hides that part of the card
        // (see bindPlanCard).
        LiveDataTransforms.map(monthlyViewModel.monthlyProduct()) { monthlyViewModel.toPlanDetails(it) }
            .observe(viewLifecycleOwner) {
                requireBinding.planMonthly.bindPlanCard(it.title, it.price, it.detail, it.discountPercentage)
            }
        // Exactly one card is checked at a time: yearly is checked whenever monthly is not.
        getPaywallViewModel().uiState.observe(viewLifecycleOwner) {
            requireBinding.planMonthly.card.isChecked = it.isMonthlySelected
            requireBinding.planYearly.card.isChecked = !it.isMonthlySelected
        }
        val yearlyViewModel = getPaywallViewModel()
        LiveDataTransforms.map(yearlyViewModel.yearlyProduct()) { yearlyViewModel.toPlanDetails(it) }
            .observe(viewLifecycleOwner) {
                requireBinding.planYearly.bindPlanCard(it.title, it.price, it.detail, it.discountPercentage)
            }
        // A card is disabled while its product is null, so a plan without a product can't be
        // tapped.
        getPaywallViewModel().monthlyProduct().observe(viewLifecycleOwner) {
            requireBinding.planMonthly.card.isEnabled = it != null
        }
        getPaywallViewModel().yearlyProduct().observe(viewLifecycleOwner) {
            requireBinding.planYearly.card.isEnabled = it != null
        }
        // The paywall view model only emits requests. The purchase runs through PurchaseViewModel
        // with the host activity.
        getPaywallViewModel().purchaseRequests.value.observe(viewLifecycleOwner) {
            getPurchaseViewModel().purchase(requireActivity(), it)
        }
        getPaywallViewModel().restoreRequests.value.observe(viewLifecycleOwner) {
            getPurchaseViewModel().restorePurchases()
        }
        // Offer and access changes from PurchaseViewModel are fed back into the paywall view
        // model.
        getPurchaseViewModel().currentOffer
            .observe(viewLifecycleOwner) {
                getPaywallViewModel().onCurrentOfferUpdated(it)
            }
        getPaywallViewModel().navigationEvents.value
            .observe(viewLifecycleOwner) {
                mainViewModel.value.onNavigationEvent(it)
            }
        getPurchaseViewModel().hasFullAccess
            .observe(viewLifecycleOwner) {
                getPaywallViewModel().onFullAccessChanged(it)
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    /**
     * A new player is built on every resume and released in onPause, so the music runs only while
     * the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        val viewModel = getPaywallViewModel()
        try {
            // Background music for the paywall, looped while the screen is visible.
            val builder = AudioPlayerBuilder(viewModel.context)
            // The builder is single-use: built is checked, then set, before the player is
            // constructed.
            Preconditions.checkState(!builder.built)
            builder.built = true
            val player = AudioPlayer(builder)
            player.setAudioOptions(AudioOptions(2), true)
            player.setMedia(MediaEntry.fromUri(Uri.parse("file:///android_asset/onboarding/pegasus.mp3")))
            player.prepare()
            player.verifyThread()
            player.applyRepeatMode(1, true)
            player.play()
            player.listeners.add(object : AudioPlayerListener {})
            viewModel.player = player
        } catch (e: Exception) {
            Logger.logError(e, viewModel.context)
        }
    }

    /**
     * The player is released before super.onPause. Clearing viewModel.player stops later calls
     * from reaching a released instance.
     */
    override fun onPause() {
        val viewModel = getPaywallViewModel()
        val player = viewModel.player
        if (player != null) {
            player.verifyThread()
            player.stopInternal(null)
            // The values below are read but never used.
            val emptyCues = CueSet.EMPTY
            val noItems = ItemList.EMPTY
            val positionUs = player.playbackInfo.positionUs
            CueSet(noItems)
        }
        viewModel.player?.release()
        viewModel.player = null
        super.onPause()
    }

    private fun updateLayoutForOrientation() {
        bindUIOrientationBased(Lists.of(requireBinding.content), 2131231700, 2131231054)
        requireBinding.image.setImageResource(
            if (isExpandedLandscape()) {
                2131165307
            } else {
                2131165306
            }
        )
    }

    /**
     * Each null argument hides its view. The badge argument fills the detail view, and percent
     * drives the badge view.
     */
    private fun ViewSubscriptionPlanBinding.bindPlanCard(
        title: String?,
        subtitle: String?,
        badge: String?,
        percent: Float?
    ) {
        this.title.text = title
        this.subtitle.text = subtitle
        detail.text = badge
        detail.visibility = if (badge != null) View.VISIBLE else View.GONE
        this.badge.visibility = if (percent != null) View.VISIBLE else View.GONE
        if (percent != null) {
            // The text is set only when the badge is shown; a hidden badge keeps its previous
            // text.
            this.badge.text = getStringWithPercentage(2131886488, percent)
        }
    }
}
