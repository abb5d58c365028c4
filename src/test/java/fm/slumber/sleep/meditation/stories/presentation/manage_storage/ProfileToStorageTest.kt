package fm.slumber.sleep.meditation.stories.presentation.manage_storage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h1500dp")
class ProfileToStorageTest {
    private fun row(view: View, text: String): View? = when (view) {
        is TextView -> null
        is ViewGroup -> (0 until view.childCount).map { view.getChildAt(it) }
            .firstOrNull { it is TextView && it.text.toString() == text }?.let { view }
            ?: (0 until view.childCount).firstNotNullOfOrNull { row(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theProfilesManageStorageRowOpensManageStorage() {
        val main = AppLaunch.start()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_profile
        ShadowLooper.idleMainLooper()
        row(main.findViewById(R.id.layoutAccountInformation), "Manage Storage")!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.manageStorageFragment, main.navController.currentDestination?.id)
        val shown = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment
        assertEquals(ManageStorageFragment::class.java, shown!!.javaClass)
    }
}
