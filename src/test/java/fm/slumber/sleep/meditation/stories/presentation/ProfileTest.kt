package fm.slumber.sleep.meditation.stories.presentation

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.UserNotifications
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openProfile(): MainActivity {
        val main = AppLaunch.start()
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_profile
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.profileFragment, main.navController.currentDestination?.id)
        return main
    }

    private fun MainActivity.texts(): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is TextView && v.isShown) found += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return found
    }

    private fun MainActivity.clickText(text: String) {
        fun find(v: android.view.View): android.view.View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = find(window.decorView) ?: supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().firstNotNullOfOrNull { d -> d.dialog?.window?.decorView?.let(::find) }
        var target = checkNotNull(view) { "No \"$text\" in ${texts()}" }
        while (!target.hasOnClickListeners()) target = target.parent as android.view.View
        target.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun profileTabShowsRowsVersionAndSendsFeedbackByMail() {
        val main = openProfile()
        val texts = main.texts()
        listOf("Bedtime reminder", "Rate the app", "Terms of use", "Free access", "Upgrade to premium", "Version 1.14.1, 4533")
            .forEach { assertTrue("$it in $texts", it in texts) }
        main.clickText("Send feedback")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun reminderIsScheduledAndPostsItsNotificationWhenItFires() {
        val main = openProfile()
        // Without the permissions, saving asks for them first.
        main.clickText("Bedtime reminder")
        main.clickText("Save")
        assertEquals(R.id.permissionFragmentDialog, main.navController.currentDestination?.id)
        main.navController.popBackStack()

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowLooper.idleMainLooper()
        val dialog = main.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.findViewById<TimePicker>(R.id.timePicker).apply { hour = 21; minute = 45 }
        main.clickText("Save")
        assertEquals(R.id.profileFragment, main.navController.currentDestination?.id)
        assertTrue("21:45" in main.texts())

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        assertNotNull(alarm)
        alarm!!.operation!!.send()
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(UserNotifications.BEDTIME_NOTIFICATION_ID)
        assertEquals("Time for bed", posted.extras.getString("android.title"))
    }
}
