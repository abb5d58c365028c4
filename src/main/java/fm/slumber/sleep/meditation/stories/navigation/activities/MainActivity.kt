package fm.slumber.sleep.meditation.stories.navigation.activities

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanviza.Lanviza
import com.lanviza.config.Options
import com.midetec.sgplayerandroid.MideTecPlayer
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
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Lanviza.start(window, Options())
        binding.navigation.setOnItemSelectedListener { item ->
            // Both upgrade items open the paywall instead of switching tabs
            if (item.itemId == 2131231562 || item.itemId == 2131231563) {
                paywallViewModel.value.navigateToPaywall(navController, placement = PaywallPlacement.UPGRADE)
                return@setOnItemSelectedListener false
            }
            paywallViewModel.value.setTab(when (item.itemId) {
                2131231561 -> PaywallTab.Library
                2131231564 -> PaywallTab.Podcast
                2131231565 -> PaywallTab.Profile
                else -> PaywallTab.Home
            })
            performTabNavigation(this, item.itemId)
            true
        }
        bindService(Intent(this, SlumberPlayer::class.java), playerConnection, BIND_AUTO_CREATE)
        UserIdentifier.getOrCreate(this, appUserManager.value.userDefaults.getAppUserId()) { appUserManager.value.setAppUserId(it) }
        observePurchases()
        observeOnboarding()
        nowPlayingController().bind(binding.nowPlayingBar)
        AppServices.get().contentCache().pendingRequests[this] = this
    }

    override fun onDestroy() {
        AppServices.get().contentCache().pendingRequests.remove(this)
        nowPlayingController().unbind()
        unbindService(playerConnection)
        super.onDestroy()
    }

    /** The paywall state: the navigation's menu and the upgrade screen to open. */
    val paywallViewModel = viewModels<PaywallViewModel>()

    /**
     * Configures the purchases and follows the access: the acquired items feed full access, which
     * sets the navigation's menu (an upgrade item while free, none with full access).
     */
    private fun observePurchases() {
        val purchases = purchaseViewModel.value
        purchases.acquiredItems.observe(this) { paywallViewModel.value.updateFullAccess() }
        purchases.hasFullAccess.observe(this) { paywallViewModel.value.updateBanner(it == true) }
        paywallViewModel.value.bannerLayoutFlow.observe(this) { menu ->
            if (menu != null) {
                binding.navigation.menu.clear()
                binding.navigation.inflateMenu(menu)
            }
        }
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
            val destinationId = when (itemId) {
                2131231561 -> 2131231155
                2131231565 -> 2131231472
                else -> 2131231112
            }
            val controller = activity.navController
            if (controller.currentDestination?.id != destinationId) {
                controller.popBackStack(controller.graph.startDestinationId, false)
                if (destinationId != controller.graph.startDestinationId) controller.navigate(destinationId)
            }
        }
    }

    /** The onboarding, shared with its screens. */
    val onboardingViewModel = lazy { ViewModelProvider(this)[OnboardingViewModel::class.java] }

    /**
     * Shows the onboarding while the onboarding state asks for it and the main screen otherwise, as
     * unnamed.MainActivityCallback (kind 20, waiting in pending/) does.
     */
    private fun observeOnboarding() {
        onboardingViewModel.value.onboardingStateFlow.observe(this) { state ->
            binding.navigation.isVisible = state == OnboardingState.SHOW_BOTTOM_NAVIGATION || state == OnboardingState.EXIT
            when (state) {
                OnboardingState.START -> onboardingViewModel.value.let { it.viewModelScope.launchIO { it.loadOnboarding() } }
                OnboardingState.SHOW_BOTTOM_NAVIGATION -> if (navController.graph.startDestinationId != R.id.homeFragment) {
                    Logger.leaveTrace("Home navigation graph added", context = this)
                    val graph = navController.navInflater.inflate(R.xml.main_navigation)
                    graph.setStartDestination(R.id.homeFragment)
                    navController.setGraph(graph, null)
                }
                OnboardingState.EXIT -> if (navController.currentDestination?.id != R.id.homeFragment) {
                    Logger.leaveTrace("Did navigate to Home after onboarding", context = this)
                    navController.navigate(R.id.navigate_to_home_after_onboarding)
                }
                else -> Unit
            }
            openRequestedPaywall()
        }
    }

    /** Keeps the playback service bound while the activity lives and hands it to the app. */
    private val playerConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            SlumberPlayer.groupPlayer = (binder as MideTecPlayer.LocalBinder).instance as SlumberPlayer
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    private val nowPlaying by lazy { NowPlayingController(this) }

    /** The now-playing bar above the navigation. */
    fun nowPlayingController(): NowPlayingController = nowPlaying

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
}
