/*
 * Runs the whole onboarding on a first launch, answering each question with its first option, and
 * goes through the paywall to home. It then starts again and checks that the onboarding is not
 * repeated. step and answer wait on the main looper until the container shows a new fragment,
 * because each step replaces the previous one asynchronously. Analytics events are read from log
 * lines under the FA tag.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import studios.slumber.common.onboarding.OnboardingState
import unnamed.OnboardingSelectionFragmentArgs
import unnamed.OnboardingSteps

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    /** Each test starts as a fresh process does. */
    @Before
    fun freshProcess() {
        // Closes all activities and puts the shared onboarding state back to INITIALIZING, as a
        // new process would find it.
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
    }

    /**
     * Runs again after the test, so whatever runs next starts from the same state.
     */
    @After
    fun end() = freshProcess()

    @Test
    fun firstLaunchGoesThroughTheOnboardingAndTheNextStartStraightToMain() {
        val main = AppLaunch.start(firstLaunch = true)
        assertEquals(R.id.onboardingFragment, main.navController.currentDestination?.id)
        // The bottom navigation stays hidden while onboarding is shown.
        assertEquals(View.GONE, main.binding.navigation.visibility)

        var shown = step(main)
        shown.requireView().findViewById<View>(R.id.button)!!.performClick() // Welcome: get started
        repeat(7) { shown = answer(main, shown) } // Goals, Relax, StressFrequency, Sounds, SleepDuration, StressSource, Age
        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.paywallFragment } // after the loader
        AppLaunch.awaitMain { main.findViewById<View>(R.id.id_0156) != null }
        // Clicking this view leaves the paywall, and home is awaited next.
        main.findViewById<View>(R.id.id_0156)!!.performClick()

        AppLaunch.awaitMain { main.navController.currentDestination?.id == R.id.homeFragment }
        assertEquals(View.VISIBLE, main.binding.navigation.visibility)
        AppLaunch.awaitMain { "name=onboarding_finish" in events() }
        // The Age question is logged with screen order 8, counting the welcome step as 1 and the
        // six questions before Age.
        assertTrue(events(), "name=onboarding_start" in events() && "screenName=Age, screenOrder=8" in events())

        freshProcess()
        // Cleared so that only events from the second start are checked.
        ShadowLog.clear()
        val next = AppLaunch.start(firstLaunch = true)
        // Home, under the reminder permissions prompt a returning user gets once
        AppLaunch.awaitMain { runCatching { next.navController.getBackStackEntry(R.id.homeFragment) }.isSuccess }
        assertTrue(events(), "name=onboarding_start" !in events())
    }

    /**
     * Joins the messages of every FA log line into one string that can be searched and printed on
     * failure.
     */
    private fun events() = ShadowLog.getLogsForTag("FA").joinToString("\n") { it.msg }

    /** The step the onboarding shows now, once it is other than [previous]. */
    private fun step(main: MainActivity, previous: Fragment? = null): Fragment {
        // The activity's primary fragment is the nav host, and the nav host's primary fragment is
        // the onboarding screen, whose child manager holds the current step.
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        fun shown() = host.childFragmentManager.findFragmentById(R.id.onboardingContainer)
        // Uses an identity comparison, so a new instance of the same kind of step still counts as
        // a new step.
        AppLaunch.awaitMain { shown()?.view != null && shown() !== previous }
        return shown()!!
    }

    /** Picks the first option of the next question; a question of several answers is then confirmed. */
    private fun answer(main: MainActivity, previous: Fragment): Fragment {
        val question = step(main, previous)
        val options = question.requireView().findViewById<RecyclerView>(R.id.selectionRecyclerView)!!
        // The first row's holder exists only once the list has bound it.
        AppLaunch.awaitMain { options.findViewHolderForAdapterPosition(0) != null }
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A question of one answer moves on by itself.
        if (OnboardingSelectionFragmentArgs.fromBundle(question.requireArguments())!!.definition.enableMultipleSelections) {
            val next = question.requireView().findViewById<View>(R.id.continueButton)!!
            // The continue button is awaited until it is enabled, because clicking it earlier
            // would not move on.
            AppLaunch.awaitMain { next.isEnabled }
            next.performClick()
        }
        return question
    }
}
