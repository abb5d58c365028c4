/*
 * Runs the onboarding paywall: monthly and yearly plan cards, the restore, terms, privacy and
 * close controls, and looping background music. Clicks go to the fragment-scoped paywall view
 * model, which turns them into purchase, restore and navigation requests. The fragment passes
 * purchases and restores to the activity-scoped purchase view model, and navigation events to the
 * main onboarding view model. The current offer and the full-access flag flow back from the
 * purchase view model into the paywall view model, whose products and UI state drive the cards.
 * The music player is created in onResume, kept on the paywall view model, and released in
 * onPause.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavArgsLazy
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.Logger
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.getStringWithPercentage
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.setHapticsOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.FragmentOnboardingPaywallBinding
import com.google.android.material.snackbar.Snackbar
import studios.slumber.common.purchases.domain.PurchaseEventListener
import unnamed.OnboardingPaywallArgs
import unnamed.OnboardingPaywallHandler
import unnamed.OnboardingPaywallViewModel
import unnamed.OnboardingViewModel
import unnamed.ViewSubscriptionPlanBinding

class OnboardingPaywallFragment : BindingFragment<FragmentOnboardingPaywallBinding>(
    FragmentOnboardingPaywallBinding::inflate
) {

    /**
     * Kept in the activity's store, so navigation events reach the onboarding view model instance
     * held by the host activity.
     */
    val mainViewModel = ViewModelLazy(
        OnboardingViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val insetsViewModel = ViewModelLazy(
        ApplicationInsetsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val purchaseViewModel = ViewModelLazy(
        PurchaseViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    private val paywallViewModel = run {
        // The view model is scoped to this fragment, resolved lazily on first use.
        val owner = lazy(LazyThreadSafetyMode.NONE) { this }
        ViewModelLazy(
            OnboardingPaywallViewModel::class,
            { owner.value.viewModelStore },
            { defaultViewModelProviderFactory },
            { owner.value.defaultViewModelCreationExtras }
        )
    }
    val paywallArgs = NavArgsLazy(OnboardingPaywallArgs::class) { requireArguments() }

    /**
     * Each call resolves the lazy view model through requireActivity, so calling it before the
     * fragment is attached throws.
     */
    fun getPurchaseViewModel(): PurchaseViewModel = purchaseViewModel.value

    fun getPaywallViewModel(): OnboardingPaywallViewModel = paywallViewModel.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Active while the fragment is at least started; a system back press is handled like the
        // close button.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            getPaywallViewModel().onBackClickedManually()
        }
    }

    /**
     * Sends the event to the same manual-back handler used by the system back press and the close
     * button.
     */
    val backPressedCallback = PurchaseEventListener {
        getPaywallViewModel().onBackClickedManually()
    }

    var paywallTracker: Snackbar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutForOrientation()

        requireBinding.apply {
            planMonthly.card.setHapticsOnSingleClickListener(feedbackConstant = 4) {
                getPaywallViewModel().onMonthlySelected()
            }
            planYearly.card.setHapticsOnSingleClickListener(feedbackConstant = 4) {
                getPaywallViewModel().onYearlySelected()
            }
            restore.setHapticsOnSingleClickListener(feedbackConstant = 4) {
                getPaywallViewModel().onRestoreClicked()
            }
            terms.setHapticsOnSingleClickListener(feedbackConstant = 4) {
                getPaywallViewModel().onLinksClicked()
            }
            close.setHapticsOnSingleClickListener { getPaywallViewModel().onBackClickedManually() }
            privacy.setHapticsOnSingleClickListener(feedbackConstant = 4) {
                getPaywallViewModel().onLinksClicked()
            }
        }

        // Only the bottom inset is applied, as padding on the root, so the content stays above the
        // bottom system bar while the top and sides get zero.
        insetsViewModel.value.insets.observe(viewLifecycleOwner) { insets ->
            requireBinding.root.setPadding(0, 0, 0, insets.raw.bottom)
        }
        val monthlyViewModel = getPaywallViewModel()
        // Each product is turned into plan details by the view model before binding. The yearly
        // chain below works the same way, differing only in the product and the card.
        monthlyViewModel.monthlyProduct().map { monthlyViewModel.toPlanDetails(it) }
            .observe(viewLifecycleOwner) {
                requireBinding.planMonthly.bindPlanCard(it.title, it.price, it.detail, it.discountPercentage)
            }
        // Exactly one card is checked: monthly when isMonthlySelected is true, yearly otherwise.
        getPaywallViewModel().uiState.observe(viewLifecycleOwner) {
            requireBinding.planMonthly.card.isChecked = it.isMonthlySelected
            requireBinding.planYearly.card.isChecked = !it.isMonthlySelected
        }
        val yearlyViewModel = getPaywallViewModel()
        yearlyViewModel.yearlyProduct().map { yearlyViewModel.toPlanDetails(it) }
            .observe(viewLifecycleOwner) {
                requireBinding.planYearly.bindPlanCard(it.title, it.price, it.detail, it.discountPercentage)
            }
        // A card stays disabled while its product is null; for example, a null monthly product
        // leaves the monthly card unclickable.
        getPaywallViewModel().monthlyProduct().observe(viewLifecycleOwner) {
            requireBinding.planMonthly.card.isEnabled = it != null
        }
        getPaywallViewModel().yearlyProduct().observe(viewLifecycleOwner) {
            requireBinding.planYearly.card.isEnabled = it != null
        }
        // The paywall view model only emits the request; the purchase itself runs in the purchase
        // view model with the host activity.
        getPaywallViewModel().purchaseRequests.value.observe(viewLifecycleOwner) {
            getPurchaseViewModel().purchase(requireActivity(), it)
        }
        getPaywallViewModel().restoreRequests.value.observe(viewLifecycleOwner) {
            getPurchaseViewModel().restorePurchases()
        }
        // Each new offer from the purchase view model is fed back into the paywall view model.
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
        // The paywall handler's jobs: insets, the restore snackbar, plan state and texts from the
        // offering, the call to action, restore, links and close.
        insetsViewModel.value.insets.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 0)::invoke)
        getPaywallViewModel().restoringState.value.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 1)::invoke)
        requireBinding.restore.setHapticsOnSingleClickListener(feedbackConstant = 4) { OnboardingPaywallHandler(this, 4)(it) }
        requireBinding.privacy.setHapticsOnSingleClickListener(feedbackConstant = 4) { OnboardingPaywallHandler(this, 5)(it) }
        requireBinding.close.setHapticsOnSingleClickListener { OnboardingPaywallHandler(this, 6)(it) }
        requireBinding.terms.setHapticsOnSingleClickListener(feedbackConstant = 4) { OnboardingPaywallHandler(this, 7)(it) }
        getPaywallViewModel().selectedPackage.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 16)::invoke)
        getPaywallViewModel().paywallState().observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 17)::invoke)
        getPaywallViewModel().annualProductLazy.value.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 18)::invoke)
        getPaywallViewModel().monthlyProductLazy.value.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 19)::invoke)
        getPurchaseViewModel().currentOffer.observe(viewLifecycleOwner, OnboardingPaywallHandler(this, 20)::invoke)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
    }

    /**
     * A new player is built on every resume and released in onPause, so this fragment keeps at
     * most one player alive. Any exception while building or starting it is logged, and the
     * paywall carries on without music.
     */
    override fun onResume() {
        super.onResume()
        val viewModel = getPaywallViewModel()
        try {
            // Background music for the paywall, looped while the screen is visible.
            val player = ExoPlayer.Builder(viewModel.context).build()
            // The true argument makes ExoPlayer manage audio focus itself, pausing when another
            // app takes focus.
            player.setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true)
            player.setMediaItem(MediaItem.fromUri(Uri.parse("file:///android_asset/onboarding/pegasus.mp3")))
            player.prepare()
            // REPEAT_MODE_ONE replays the single asset over and over until onPause stops it.
            player.repeatMode = Player.REPEAT_MODE_ONE
            player.play()
            player.addListener(object : Player.Listener {})
            // Stored on the view model so onPause can find and release it.
            viewModel.player = player
        } catch (e: Exception) {
            Logger.logError(e, viewModel.context)
        }
    }

    override fun onPause() {
        // Stops and releases the player before super.onPause, then clears the reference so a
        // released player is never reused or released twice. When there is no player, for example
        // because building it failed in onResume, the ?. calls do nothing.
        val viewModel = getPaywallViewModel()
        val player = viewModel.player
        player?.stop()
        viewModel.player?.release()
        viewModel.player = null
        super.onPause()
    }

    /**
     * Same handling as on the offer step: the guidelines are re-bound, and the landscape
     * background is used only in expanded landscape.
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

    /**
     * Fills one plan card. The parameter names differ from the views they fill: subtitle fills the
     * subtitle view (callers pass the price), badge fills the detail view, and percent drives the
     * badge view. A null badge hides the detail view. A null percent hides the badge view and
     * leaves its text unchanged. With percent 20f, the badge text is built by
     * getStringWithPercentage from onboarding_plan_save and 20f.
     */
    fun ViewSubscriptionPlanBinding.bindPlanCard(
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
            this.badge.text = requireContext().getStringWithPercentage(R.string.onboarding_plan_save, percent)
        }
    }
}
