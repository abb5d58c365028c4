/*
 * Launches MainActivity through AppLaunch against a content server that a class rule starts once
 * for all tests. It checks the activity's reactions to window insets, the notifications-permission
 * banner, tab selection, the podcast badge, the now-playing bar, a full-access entitlement,
 * listening totals and the review request. Preferences are seeded with synchronous commits before
 * AppLaunch.start, so they are in place when the activity launches. Results that arrive after
 * asynchronous work are awaited with AppLaunch.awaitMain. The test entitlement and
 * SlumberPlayer.totalPlayedSeconds outlive a single test, so revoke resets them after each one.
 */
package fm.slumber.sleep.meditation.stories.navigation.activities

import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.revenuecat.purchases.Purchases
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.ContentServerRule
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.notification.UserStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** MainActivity's kinds of MainActivityCallback: insets (2), prompts (3), the now-playing bar (6, 8-15), access (7, 17, 18) and tabs (16). */
@RunWith(RobolectricTestRunner::class)
class MainActivityCallbackTest {
    companion object {
        @JvmField
        @ClassRule
        val server = ContentServerRule()
    }

    @After
    fun revoke() {
        // Passing null drops the entitlement granted in the full-access test. totalPlayedSeconds
        // is static and would otherwise carry over into the next test.
        Purchases.sharedInstance.setEntitlementForTest("full_access", null)
        SlumberPlayer.totalPlayedSeconds = 0
    }

    @Test
    fun systemBarInsetsPadTheBottomNavigation() {
        val main = AppLaunch.start()
        // System bars take 24 px at the top and 48 px at the bottom.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build()
        ViewCompat.dispatchApplyWindowInsets(main.findViewById(android.R.id.content), insets)
        // The 48 px bottom inset becomes the navigation's bottom padding. The overlay's margin is
        // expected to be a fixed 8 dp, for example 16 px at density 2.0, whatever the inset.
        assertEquals(48, main.binding.navigation.paddingBottom)
        val density = main.resources.displayMetrics.density
        assertEquals((8 * density).toInt(), (main.binding.overlay.layoutParams as ConstraintLayout.LayoutParams).bottomMargin)
    }

    @Test
    fun missingPlayerNotificationsPermissionShowsTheBannerWhoseButtonAsksForIt() {
        val main = AppLaunch.start()
        // This test grants no POST_NOTIFICATIONS permission, and the banner is expected to appear
        // without any user action.
        AppLaunch.awaitMain { main.binding.overlay.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.player_notifications_prompt), main.binding.title.text.toString())
        // One click is expected both to hide the banner and to request the permission.
        main.binding.actionButton.performClick()
        assertEquals(View.GONE, main.binding.overlay.visibility)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun selectingATabShowsItAndEveryNavigationViewFollows() {
        val main = AppLaunch.start()
        // Only the bottom navigation is changed here. The side view is expected to catch up on its
        // own.
        main.binding.navigation.selectedItemId = R.id.tab_library
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.libraryFragment }
        AppLaunch.awaitMain { main.binding.sideView.selectedItemId == R.id.tab_library }
    }

    @Test
    fun aUserOfTwentyDaysSeesThePodcastTabWhoseBadgeGoesOnceItOpens() {
        // Sets the install date 20 days back (20 × 86,400,000 ms). commit writes it before the
        // activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.midetec.slumber.preference_file_key", 0).edit()
            .putLong("installDateKey", System.currentTimeMillis() - 20 * 86_400_000L).commit()
        val main = AppLaunch.start()
        val navigation = main.binding.navigation
        // The badge shows up after launch, and opening the tab is expected to remove it.
        AppLaunch.awaitMain { navigation.getBadge(R.id.tab_podcast) != null }
        navigation.selectedItemId = R.id.tab_podcast
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.podcastFragment }
        AppLaunch.awaitMain { navigation.getBadge(R.id.tab_podcast) == null }
    }

    @Test
    fun thePlayedTrackShowsOnTheBarWhoseTapOpensThePlayer() {
        // Only the activity is kept from the pair that openPlayer returns.
        val (main, _) = AppLaunch.openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.instance?.primarySound?.itemId == 1L }
        // Popping the player dialog off the back stack brings the now-playing bar into view.
        main.navController.popBackStack()
        val bar = main.binding.content
        // Waits for the artwork as well as visibility, because the image loads after the bar
        // appears.
        AppLaunch.awaitMain { bar.root.visibility == View.VISIBLE && (bar.sideView as ImageView).drawable != null }
        assertEquals("Rainy Harbour", bar.title.text.toString())
        // The track is playing, so the bar's control is described as pause.
        assertEquals(main.getString(R.string.now_playing_pause), bar.navigation.contentDescription.toString())
        bar.root.performClick()
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.audioPlayerDialog }
    }

    @Test
    fun fullAccessMakesTheUserPremiumInTheTopicsAndTheMenu() {
        val main = AppLaunch.start()
        // A free user has the premium tab in the menu.
        assertTrue(main.binding.navigation.menu.findItem(R.id.tab_premium) != null)
        main.binding.navigation.selectedItemId = R.id.tab_library
        Purchases.sharedInstance.setEntitlementForTest("full_access", "premium_yearly")
        // ignoreCache makes the purchase view model re-read acquired items, so it sees the
        // entitlement set just above.
        main.purchaseViewModel.value.loadAcquiredItems(ignoreCache = true)
        AppLaunch.awaitMain { main.mainViewModel.state.value == UserStatus.PREMIUM }
        // Becoming premium is expected to swap the messaging topic subscription from the free
        // topic to the premium one.
        val topics = FirebaseMessaging.getInstance().topics
        assertTrue(UserStatus.PREMIUM.topicTitle in topics)
        assertFalse(UserStatus.FREE.topicTitle in topics)
        assertNull(main.binding.navigation.menu.findItem(R.id.tab_premium))
        // The new menu keeps the selected tab.
        assertEquals(R.id.tab_library, main.binding.navigation.selectedItemId)
    }

    @Test
    fun pastFourHoursOfListeningTheSurveyAsksAboutTheEpisode() {
        val (main, _) = AppLaunch.openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        // Sets 14,400 s (4 hours) directly instead of playing that long.
        SlumberPlayer.totalPlayedSeconds = 14_400
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.trackSurveyDialog }
    }

    @Test
    fun aPauseAsksForAReviewOnceTheRuleIsMet() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
        // Seeds an install date 4 days back, 2 launches and 3 completed tracks, so that a pause is
        // expected to trigger the review request.
        prefs.edit().putLong("installDateKey", System.currentTimeMillis() - 4 * 86_400_000L)
            .putInt("numberOfLaunchesKey", 2).putInt("numberOfCompletedTracksKey", 3).commit()
        val (_, player) = AppLaunch.openPlayer()
        AppLaunch.awaitMain { SlumberPlayer.isPlaying }
        player.requireBinding.content.playButton.performClick()
        // The request is detected only through its log line.
        AppLaunch.awaitMain { ShadowLog.getLogs().any { it.msg == "Did request in-app Review" } }
    }
}
