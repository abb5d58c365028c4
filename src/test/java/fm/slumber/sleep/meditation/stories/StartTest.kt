package fm.slumber.sleep.meditation.stories

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLeadsToMainScreenAtHome() {
        val main = AppLaunch.start()
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(android.view.View.VISIBLE, navigation.visibility)
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }
}
