package fm.slumber.sleep.meditation.stories.navigation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanviza.Lanviza
import com.lanviza.config.Options
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.databinding.ActivityMainBinding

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
        Lanviza.start(window, Options())
        binding.navigation.setOnItemSelectedListener { item ->
            performTabNavigation(this, item.itemId)
            true
        }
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
}
