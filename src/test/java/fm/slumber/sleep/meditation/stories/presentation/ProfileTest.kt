/*
 * Drives the profile tab, and the dialogs reached from it, through a launched MainActivity. It
 * checks what is shown, which intents start, what is stored and what alarm is scheduled.
 * openProfile selects the tab and idles the looper. texts and clickText walk the view tree to read
 * views and press them by their visible text, idling after each click so navigation and dialogs
 * settle before the next assertion. The reminder test fixes the default time zone so that the
 * current local hour is known, and restores it afterwards.
 */
package fm.slumber.sleep.meditation.stories.presentation

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.UserNotifications
import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import studios.slumber.common.extensions.requestInAppReview
import com.google.android.play.core.review.testing.FakeReviewManager
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import fm.slumber.sleep.meditation.stories.notification.dialogs.SleepSessionTimeType
import studios.slumber.common.media.PreviewMediaViewModel
import unnamed.AppServices
import unnamed.EditSleepSessionTimeDialogArgs
import unnamed.MediaFileItem
import unnamed.SleepSession
import unnamed.TrackItem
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
    /**
     * Read from Robolectric on every access, so it always refers to the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openProfile(): MainActivity {
        val main = AppLaunch.start()
        // Setting the selected item runs the same listener as a tap on the tab. The idle lets
        // navigation finish before the destination is checked.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_profile
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.profileFragment, main.navController.currentDestination?.id)
        return main
    }

    /**
     * Collects the text of every shown TextView, depth first from the decor view. The list is used
     * in assertions and in failure messages to show what was on screen.
     */
    private fun MainActivity.texts(): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: android.view.View) {
            if (v is TextView && v.isShown) found += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return found
    }

    /**
     * Finds the first shown TextView whose text equals text exactly, then clicks the nearest view
     * that has a click listener, starting with that view and moving up through its ancestors.
     */
    private fun MainActivity.clickText(text: String) {
        fun find(v: android.view.View): android.view.View? {
            if (v is TextView && v.text.toString() == text && v.isShown) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        // A dialog's window has its own decor view outside the activity's tree. So when the
        // activity has no match, the search continues in every DialogFragment held by a child
        // fragment manager.
        val view = find(window.decorView) ?: supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().firstNotNullOfOrNull { d -> d.dialog?.window?.decorView?.let(::find) }
        var target = checkNotNull(view) { "No \"$text\" in ${texts()}" }
        // Walks up from the label to its clickable row. If no ancestor has a listener, the cast
        // fails once the walk passes the top of the view tree.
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
        // Sending feedback must start a mail intent with exactly one recipient.
        main.clickText("Send feedback")
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // Once the profile is left, a scroll on another tab no longer reaches its listener.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.tab_home
        ShadowLooper.idleMainLooper()
        // The hidden dispatch method is called by reflection to fire every scroll listener still
        // registered on the decor view's observer. There is no assertion here, so the test fails
        // only if such a listener throws.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged")
            .apply { isAccessible = true }.invoke(main.window.decorView.viewTreeObserver)
    }

    @Test
    fun reminderIsScheduledAndPostsItsNotificationWhenItFires() {
        // It is 10 o'clock here, so a reminder at 21:45 is due later today.
        val zone = TimeZone.getDefault()
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Worked example: at 03 UTC, (10 - 3 + 36) % 24 - 12 gives 7, so the zone is GMT+7 and the
        // local hour is 10. At 20 UTC it gives -10. Adding 36 keeps the sum positive, and the
        // offset stays between -12 and +11. Only whole hours shift, so local time falls between
        // 10:00 and 10:59.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (10 - utcHour + 36) % 24 - 12)))
        try {
            reminderIsScheduledForLaterToday()
        } finally {
            // Restored in finally so that a failing assertion does not leave the zone changed for
            // later tests.
            TimeZone.setDefault(zone)
        }
    }

    private fun reminderIsScheduledForLaterToday() {
        val main = openProfile()
        // Without the permissions, saving asks for them first.
        main.clickText("Bedtime reminder")
        main.clickText("Save")
        // popBackStack closes only the permission prompt, so the reminder dialog stays open for
        // the second save.
        assertEquals(R.id.permissionFragmentDialog, main.navController.currentDestination?.id)
        main.navController.popBackStack()

        // With notifications granted and exact alarms allowed, the same save no longer detours
        // through the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowLooper.idleMainLooper()
        // The reminder dialog is the one DialogFragment under the nav host. single() fails if the
        // prompt left another one behind.
        val dialog = main.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.dialog!!.findViewById<TimePicker>(R.id.timePicker).apply { hour = 21; minute = 45 }
        main.clickText("Save")
        assertEquals(R.id.profileFragment, main.navController.currentDestination?.id)
        val prefs = app.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
        // The time is stored as hours with a fraction: 21 + 45/60 = 21.75.
        assertEquals(21.75f, prefs.getFloat("bedtimeReminderTimeKey", 0f))
        val profile = main.supportFragmentManager.fragments.single().childFragmentManager.fragments.single() as ProfileFragment
        // The reminder row's subtitle becomes shown once a reminder is set.
        assertTrue(profile.reminderRowBinding!!.subtitle.isShown)

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        assertNotNull(alarm)
        // Calendar.getInstance uses the default zone set by the caller, so this is 21:45 today in
        // that zone. It must equal the alarm's trigger time to the millisecond.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 21); set(Calendar.MINUTE, 45); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(today.timeInMillis, alarm!!.triggerAtTime)
        // Sending the alarm's PendingIntent runs its receiver once the looper idles, and that
        // receiver posts the bedtime notification under its fixed id.
        alarm!!.operation!!.send()
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(UserNotifications.BEDTIME_NOTIFICATION_ID)
        assertEquals("Time for bed", posted.extras.getString("android.title"))
    }

    @Test
    fun reviewRequestRunsThroughTheReviewManager() {
        val main = AppLaunch.start()
        var completed = false
        // The fake review manager completes the request with no store involved. The idle then runs
        // the posted completion, which sets completed.
        main.requestInAppReview({ completed = true }, FakeReviewManager(main))
        ShadowLooper.idleMainLooper()
        assertTrue(completed)
    }

    /**
     * Navigates by action or destination id and idles, so the new screen is in place before the
     * next step.
     */
    private fun MainActivity.open(action: Int, args: android.os.Bundle? = null) {
        navController.navigate(action, args)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Looks the session up by primary key in the store's Realm, and returns null when no session
     * has that id.
     */
    private fun session(id: Long): SleepSession? =
        AppServices.get().sleepSessionStore().realm!!.where(SleepSession::class.java).equalTo("id", id).findFirst()

    @Test
    fun sleepSessionDialogsStoreWhatTheirButtonsSay() {
        val main = AppLaunch.start()
        // A session with id 5 is created in a transaction first, because the dialogs below read
        // and write it by that id.
        AppServices.get().sleepSessionStore().realm!!.executeTransaction { it.createObject(SleepSession::class.java, 5L) }

        main.open(R.id.id_0280, bundleOf("sleepSessionId" to 5L))
        // Clicking the rating label stores the rating on the session and closes the dialog back to
        // home.
        main.clickText("4")
        assertEquals(4, session(5)!!.rating)
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)

        // The dialog opens with 22.5 preset as the wake time, so a plain Save must write that
        // value back unchanged.
        main.navController.navigate(EditSleepSessionTimeDialogArgs(5L, 22.5f, SleepSessionTimeType.WAKE_TIME))
        ShadowLooper.idleMainLooper()
        main.clickText("Save")
        assertEquals(22.5f, session(5)!!.userSetWakeTime)

        main.open(R.id.navigate_to_stillAwakeDialog)
        main.clickText("Stop sleep tracking")
        assertEquals(R.id.stopSleepTrackingDialog, main.navController.currentDestination?.id)
        // The still-awake dialog must not sit directly under the stop dialog on the back stack.
        assertTrue(main.navController.previousBackStackEntry?.destination?.id != R.id.stillAwakeDialog)
        main.clickText("Stop tracking")
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun trackDialogsShareSendFeedbackAndPlayThePreview() {
        val main = AppLaunch.start()
        main.open(R.id.navigate_to_trackSurveyDialog)
        // A positive answer leads to the share dialog, whose button starts a send intent. A
        // negative answer below leads to a mail intent.
        main.clickText("I liked it")
        assertEquals(R.id.share_dialog, main.navController.currentDestination?.id)
        main.clickText("Share")
        assertEquals(Intent.ACTION_SEND, shadowOf(app).nextStartedActivity.action)

        main.open(R.id.navigate_to_trackSurveyDialog)
        main.clickText("Not for me")
        main.clickText("Write an e-mail")
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).nextStartedActivity.action)

        AppServices.get().sleepSessionStore().realm!!.executeTransaction {
            // The track is written in a transaction with a media URL that the preview must hand to
            // its player.
            it.createObject(TrackItem::class.java, 7L).mediaFile = MediaFileItem().apply { url = "http://127.0.0.1:1/7.mp3" }
        }
        main.open(R.id.previewFragment, bundleOf("previewTrackId" to 7L))
        val dialog = main.supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // ViewModelProvider on the dialog returns the ViewModel the dialog itself holds, so its
        // config shows which URL the preview was set up with.
        assertEquals("http://127.0.0.1:1/7.mp3", ViewModelProvider(dialog)[PreviewMediaViewModel::class.java].config?.url)
    }
}
