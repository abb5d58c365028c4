package fm.slumber.sleep.meditation.stories.navigation.activities

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.navigation.NavigationBarView
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkAction
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler
import kotlinx.coroutines.launch
import studios.slumber.common.extensions.getVerticalEdgeToEdgeInsets
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.BadgeHolder
import unnamed.BatteryState
import unnamed.CouponDialogAction
import unnamed.LaunchViewModel
import unnamed.LibraryViewModel
import unnamed.NarratorAction
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
import unnamed.LayoutController
import unnamed.MainActivityCallback
import unnamed.ActivityStateCheck
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import unnamed.NavTab
import unnamed.OfferAction
import unnamed.PaywallAction
import unnamed.PaywallState
import unnamed.PromptManager
import unnamed.PromptState
import unnamed.ReminderState
import unnamed.ResumedRunner
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanviza.Lanviza
import com.lanviza.config.Options
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.databinding.ActivityMainBinding
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import studios.slumber.common.tools.UserIdentifier
import unnamed.AppUserManager
import unnamed.OnboardingViewModel
import unnamed.PaywallTab
import unnamed.PaywallViewModel
import main.MainViewModel
import unnamed.NowPlayingController
import unnamed.AppServices
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import unnamed.PlaybackWarningPresenter
import unnamed.BillingTracker
import unnamed.PlayerViewModel
import unnamed.ServiceConnectionImpl
import unnamed.SharedAudioPlayerViewModel
import unnamed.TrackPlayerViewModel
import unnamed.EpisodeSurveyPrompter
import unnamed.QueueViewModel
import unnamed.ReviewManager

/**
 * The main screen: the navigation host with the bottom navigation (a navigation rail in expanded
 * landscape) that switches between the app's tabs.
 */
class MainActivity : AppCompatActivity() {

    /** The purchases, created first so that every screen shares the activity's instance. */
    val purchaseViewModel = viewModels<PurchaseViewModel> { PurchaseViewModel.Factory(application) }

    lateinit var binding: ActivityMainBinding

    /**
     * The controller of the main navigation host.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen().setKeepOnScreenCondition(ActivityStateCheck(this))
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Lanviza.start(window, Options())
        binding.navigation.setOnItemSelectedListener(itemSelectedListener)
        getVerticalEdgeToEdgeInsets(MainActivityCallback(this, 2))
        mainViewModel.isLandscape = isExpandedLandscape
        mainViewModel.screenModeData.value.observe(this, Observer(MainActivityCallback(this, 19)))
        mainViewModel.selectedTab.observe(this, Observer(MainActivityCallback(this, 16)))
        lifecycleScope.launch { for (prompt in promptManager.events().channel) MainActivityCallback(this@MainActivity, 3)(prompt) }
        deepLinkHandler.combinedState.observe(this, Observer(MainActivityCallback(this, DEEP_LINK)))
        userConfigured.observe(this, Observer(MainActivityCallback(this, 0)))
        // A recreated activity's link was handled already.
        if (savedInstanceState == null) deepLinkHandler.handleDeepLink(intent)
        bindService(Intent(this, SlumberPlayer::class.java), playerConnection, BIND_AUTO_CREATE)
        UserIdentifier.getOrCreate(this, appUserManager.value.userDefaults.getAppUserId()) { appUserManager.value.setAppUserId(it) }
        observePurchases()
        observeOnboarding()
        nowPlayingController().bind(binding.nowPlayingBar)
        observeNowPlaying()
        observePrompts()
        AppServices.get().contentCache().pendingRequests[this] = this
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reviewManager.receiver)
        AppServices.get().contentCache().pendingRequests.remove(this)
        nowPlayingController().unbind()
        unbindService(playerConnection)
        super.onDestroy()
    }

    /** The paywall state: the navigation's menu and the upgrade screen to open. */
    val paywallViewModel = viewModels<PaywallViewModel>()

    /**
     * Configures the purchases and follows the access: the acquired items feed full access, which
     * sets the user's status and the navigation's menu and badge (an upgrade item while free, none
     * with full access).
     */
    private fun observePurchases() {
        val purchases = purchaseViewModel.value
        purchases.acquiredItems.observe(this) { paywallViewModel.value.updateFullAccess() }
        purchases.hasFullAccess.observe(this) { paywallViewModel.value.updateBanner(it == true) }
        purchases.hasFullAccess.map { it == true }.distinctUntilChanged().observe(this, Observer(MainActivityCallback(this, 7)))
        paywallViewModel.value.bannerLayoutFlow.observe(this, Observer(MainActivityCallback(this, 18)))
        paywallViewModel.value.badgeIconFlow.observe(this, Observer(MainActivityCallback(this, 17)))
        purchases.configureIfNecessary(true)
    }

    companion object {
        /** The placement (a PaywallPlacement name) of the paywall an intent asks the main screen to open. */
        const val EXTRA_PAYWALL_PLACEMENT = "paywallPlacement"

        /**
         * Shows the tab of the selected navigation item, keeping one entry per tab on the back stack.
         */
        @JvmStatic
        fun performTabNavigation(activity: MainActivity, itemId: Int) {
            NavTab.of(itemId)?.let { activity.mainViewModel.selectTab(it) }
        }

        /** The kind of [MainActivityCallback] that acts on deep links (its default branch). */
        const val DEEP_LINK = 21
    }

    /** The onboarding, shared with its screens. */
    val onboardingViewModel = lazy { ViewModelProvider(this)[OnboardingViewModel::class.java] }

    /** Shows the onboarding while the onboarding state asks for it and the main screen otherwise. */
    private fun observeOnboarding() {
        onboardingViewModel.value.onboardingStateFlow.observe(this) { state ->
            MainActivityCallback(this, 20)(state)
            mainViewModel.isReady.value = state != OnboardingState.START
            openRequestedPaywall()
        }
    }

    /** Keeps the playback service bound while the activity lives and wires the player into the app. */
    private val playerConnection = ServiceConnectionImpl(0, this)

    /** The now-playing bar above the navigation. */
    fun nowPlayingController(): NowPlayingController = playerControlsBinderDelegate.value

    /** The now-playing bar shows the track view model's values; a tap on it opens the player. */
    private fun observeNowPlaying() {
        val track = trackPlayerViewModel()
        track.queueCount.observe(this, Observer(MainActivityCallback(this, 8)))
        track.queuingEnabled.observe(this, Observer(MainActivityCallback(this, 9)))
        track.downloadState.observe(this, Observer(MainActivityCallback(this, 10)))
        track.enabledState.observe(this, Observer(MainActivityCallback(this, 11)))
        track.playingState.observe(this, Observer(MainActivityCallback(this, 12)))
        track.backgroundImageLive.asLiveData().observe(this, Observer(MainActivityCallback(this, 13)))
        track.titleState.observe(this, Observer(MainActivityCallback(this, 14)))
        track.audioFooterVisible.observe(this, Observer(MainActivityCallback(this, 15)))
        binding.nowPlayingBar.setOnClickListener(MainActivityCallback(this, 6))
    }

    /** The track survey (kind 4) and the still-awake prompt (kind 5); a review is asked for when the player pauses. */
    private fun observePrompts() {
        surveyPrompter.showSurvey.value.observe(this, Observer(MainActivityCallback(this, 4)))
        queueViewModel.stillAwakePrompt.value.observe(this, Observer(MainActivityCallback(this, 5)))
        SlumberPlayer.playedTime.asLiveData().observe(this, Observer(surveyPrompter::onPlayedTime))
        LocalBroadcastManager.getInstance(this).registerReceiver(reviewManager.receiver, IntentFilter(SlumberPlayer.ACTION_PAUSE))
    }

    val queueViewModel by viewModels<QueueViewModel>()
    val surveyPrompter by viewModels<EpisodeSurveyPrompter>()
    val reviewManager by lazy { ReviewManager(this, promptManager) }

    /** Says why the bar's player didn't start. */
    val warningPresenter = lazy { PlaybackWarningPresenter(this) }

    fun navigator(): NavController = navController

    private val mainModel by viewModels<MainViewModel>()

    fun mainViewModel(): MainViewModel = mainModel

    /** Asks for the notifications permission; the prompt is already gone when it is asked. */
    val notificationPermissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    /** Hides the notifications prompt card over the screen. */
    fun dismissNotificationPrompt() {
        findViewById<View?>(R.id.overlay)?.visibility = View.GONE
    }

    /** The app user: install date, launch count, and the user id handed on to the services. */
    val appUserManager = lazy { ViewModelProvider(this)[AppUserManager::class.java] }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        deepLinkHandler.handleDeepLink(intent)
        openRequestedPaywall()
    }

    /**
     * Opens the paywall that the intent asks for with [EXTRA_PAYWALL_PLACEMENT] (the debug screen's
     * paywall actions), once the main graph is shown.
     */
    private fun openRequestedPaywall() {
        val placement = intent?.getStringExtra(EXTRA_PAYWALL_PLACEMENT) ?: return
        if (navController.graph.startDestinationId != R.id.homeFragment) return
        intent.removeExtra(EXTRA_PAYWALL_PLACEMENT)
        paywallViewModel.value.navigateToPaywall(navController, placement = PaywallPlacement.valueOf(placement))
    }

    /** Told by [unnamed.ContentUpdateHandler] after the content cache reloads: the home shows it. */
    fun onContentUpdated() = supportFragmentManager.findFragmentById(R.id.navHostFragment)?.childFragmentManager
        ?.fragments?.filterIsInstance<HomeFragment>()?.forEach { it.refresh() }

    // The members MainActivityCallback's kinds use.

    val mainViewModel: MainViewModel get() = mainModel

    /** Whether the app user is configured; the purchases are configured once it is (kind 0). */
    val userConfigured by lazy { appUserManager.value.configuredFlow.asLiveData() }

    val insetsViewModel = viewModels<ApplicationInsetsViewModel>()

    /** Turns the links the activity receives into deep-link actions. */
    val deepLinkHandler by viewModels<DeepLinkHandler>()

    val launchViewModel by viewModels<LaunchViewModel>()

    val promptManager by lazy { PromptManager(this, mainModel.notificationsPermissionValidator) }
    val promptRunner = ResumedRunner<PromptState>(this)
    val flagRunner = ResumedRunner<Boolean>(this)
    val secondaryFlagRunner = ResumedRunner<Boolean>(this)
    val deepLinkRunner = ResumedRunner<DeepLinkAction>(this)
    val layoutController = LayoutController()
    val artworkCoordinator = lazy { ArtworkCoordinator() }

    /** The badge over the now-playing bar's queue button. */
    val badgeHolder: BadgeHolder? by lazy { BadgeHolder(BadgeDrawable.create(this)) }

    /** The bottom navigation and the side rail: each shows the same selection. */
    val navigationViews = lazy { listOf<NavigationBarView>(binding.navigation, binding.sideView) }

    /** The navigation items: both upgrade items open the paywall, the others select their tab. */
    val itemSelectedListener = NavigationBarView.OnItemSelectedListener { item ->
        if (item.itemId == R.id.tab_premium || item.itemId == R.id.tab_premium_rail) {
            paywallViewModel.value.navigateToPaywall(navController, placement = PaywallPlacement.UPGRADE)
            return@OnItemSelectedListener false
        }
        paywallViewModel.value.setTab(when (item.itemId) {
            R.id.tab_library -> PaywallTab.Library
            R.id.tab_podcast -> PaywallTab.Podcast
            R.id.tab_profile -> PaywallTab.Profile
            else -> PaywallTab.Home
        })
        performTabNavigation(this, item.itemId)
        true
    }

    /** Shows the tab whose screen is [destinationId], keeping one entry per tab on the back stack. */
    fun showTab(destinationId: Int) {
        val controller = navController
        if (controller.currentDestination?.id != destinationId) {
            controller.popBackStack(controller.graph.startDestinationId, false)
            if (destinationId != controller.graph.startDestinationId) controller.navigate(destinationId)
        }
    }

    /** Whether the navigation graph starts at [destinationId]. */
    fun isGraphLoaded(destinationId: Int): Boolean = navController.graph.startDestinationId == destinationId

    /** Hides the banner over the screen. */
    fun hideBanner() {
        dismissNotificationPrompt()
        insetsViewModel.value.updateSnackbarVerticalSpace(0)
    }

    /** Clears what stands over the screen before the onboarding shows. */
    fun resetScreen() = hideBanner()

    /** The main screen shows: deep links waiting for it may now act. */
    fun onMainScreenReady() {
        deepLinkHandler.busyState.value = true
    }

    /** Opens what a deep link asks for, once; an action the onboarding took over ([DeepLinkAction.Offer] or [DeepLinkAction.Purchase] not pending) does nothing. */
    fun handleDeepLink(action: DeepLinkAction) {
        deepLinkHandler.actionState.value = null
        val source = mainViewModel.currentSource()
        when (action) {
            is DeepLinkAction.Track -> navController.navigate(NavigateToPlayerAction(null, source, false, action.id))
            is DeepLinkAction.Category -> {
                ViewModelProvider(this)[LibraryViewModel::class.java].selectCategory(action.id)
                mainViewModel.selectTab(NavTab.TAB_SEARCH)
            }
            is DeepLinkAction.Collection -> navController.navigate(NavigateToCollectionAction(action.id, null, source))
            is DeepLinkAction.Narrator -> navController.navigate(NarratorAction(action.id, null, source))
            is DeepLinkAction.Coupon -> navController.navigate(CouponDialogAction(action.code, action.source))
            is DeepLinkAction.Offer -> if (action.pending) navController.navigate(OfferAction(PaywallPlacement.DEEP_LINK))
            is DeepLinkAction.Purchase -> if (action.pending) navController.navigate(PaywallAction(PaywallPlacement.DEEP_LINK))
            is DeepLinkAction.Discount -> purchaseViewModel.value.purchase(action.sku.sku, this, PaywallPlacement.DEEP_LINK, null)
        }
    }

    /** Shows the reminder permissions, battery optimizations or paywall prompt. */
    fun handleReminderBatteryAndPaywallPrompts(prompt: PromptState) {
        when (prompt) {
            ReminderState -> navController.navigate(R.id.navigate_to_requestReminderPermissionsDialog)
            BatteryState -> {
                promptManager.preferences().prefs.edit { putLong("lastBatteryOptimizerDisplayTimestampKey", System.currentTimeMillis()) }
                startActivity(Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
            PaywallState -> {
                // The next nag comes a day later at the earliest.
                promptManager.preferences().prefs.edit { putLong("lastNagScreenTimestampKey", System.currentTimeMillis() + 86400000L) }
                paywallViewModel.value.navigateToPaywall(navController, placement = PaywallPlacement.UPGRADE)
            }
            else -> Unit
        }
    }

    fun handleSurveyPrompt() {
        surveyPrompter.showSurvey.value.value = false
        navController.navigate(R.id.navigate_to_trackSurveyDialog)
    }

    fun handleStillAwakePrompt() {
        queueViewModel.stillAwakePrompt.value.value = false
        navController.navigate(R.id.navigate_to_stillAwakeDialog)
    }

    // Members ServiceConnectionImpl (kind 0, the player's connection) reads
    /** The shared player view model, the one the player screen holds. */
    val audioViewModelDelegate = viewModels<SharedAudioPlayerViewModel>()

    /** The now-playing bar's controller. */
    val playerControlsBinderDelegate = lazy { NowPlayingController(this) }

    val billingTracker = lazy { BillingTracker(applicationContext) }

    /** The track view model of the now-playing bar and the player screen. */
    fun trackPlayerViewModel(): TrackPlayerViewModel = ViewModelProvider(this)[TrackPlayerViewModel::class.java]

    /** The player view model the connection keeps in step with the player: the shared one. */
    fun controlsViewModel(): PlayerViewModel = audioViewModelDelegate.value

    // Members used by ActivityStateCheck
    /** The main view model under the name the splash screen's condition uses. */
    val viewModel: MainViewModel get() = mainModel
}
