package fm.slumber.sleep.meditation.stories.navigation.activities

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanviza.Lanviza
import com.lanviza.config.Options
import com.midetec.sgplayerandroid.MideTecPlayer
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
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
        bindService(Intent(this, SlumberPlayer::class.java), playerConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        unbindService(playerConnection)
        super.onDestroy()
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

    /** Keeps the playback service bound while the activity lives and hands it to the app. */
    private val playerConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            SlumberPlayer.groupPlayer = (binder as MideTecPlayer.LocalBinder).instance as SlumberPlayer
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
}
