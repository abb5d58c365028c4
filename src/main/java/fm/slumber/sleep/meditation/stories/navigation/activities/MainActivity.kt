package fm.slumber.sleep.meditation.stories.navigation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.databinding.ActivityMainBinding
import studios.slumber.common.Logger
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import unnamed.OnboardingViewModel

/**
 * The main screen: the navigation host with the bottom navigation (a navigation rail in expanded
 * landscape) that switches between the app's tabs.
 */
class MainActivity : AppCompatActivity() {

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
        binding.navigation.setOnItemSelectedListener { item ->
            performTabNavigation(this, item.itemId)
            true
        }
        observeOnboarding()
    }

    companion object {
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

    /** The purchases of this screen and its fragments (the onboarding's paywall buys through it). */
    val purchaseViewModel = lazy { ViewModelProvider(this, PurchaseViewModel.Factory(application))[PurchaseViewModel::class.java] }

    /** The onboarding, shared with its screens. */
    val onboardingViewModel = lazy { ViewModelProvider(this)[OnboardingViewModel::class.java] }

    /**
     * Shows the onboarding while the onboarding state asks for it and the main screen otherwise, as
     * unnamed.MainActivityCallback (kind 20, waiting in pending/) does.
     */
    private fun observeOnboarding() {
        purchaseViewModel.value.configureIfNecessary(true)
        // Observed so that owned items reach full access (and the paywall step learns of it).
        purchaseViewModel.value.acquiredItems.observe(this) {}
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
        }
    }
}
