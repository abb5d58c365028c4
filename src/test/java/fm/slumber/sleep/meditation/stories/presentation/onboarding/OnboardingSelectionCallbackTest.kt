/*
 * Checks how a selection step's next button behaves for a question with several answers and for
 * one with a single answer, during a first launch. step returns the fragment now in the onboarding
 * container, waiting until it has a view and differs from the previous one, so each call after an
 * action returns the step that action led to. args reads the definition id from a step's
 * arguments, which the test uses to tell steps apart. At the end the view model's repository is
 * read to see which single answer was kept.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.AppLaunch
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import studios.slumber.common.onboarding.OnboardingState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import studios.slumber.common.onboarding.OnboardingSelectionOption
import unnamed.OnboardingSelectionAdapter
import unnamed.OnboardingSelectionFragmentArgs
import unnamed.OnboardingSteps

/** The selection step's next button as the selection callback runs it. */
@RunWith(RobolectricTestRunner::class)
class OnboardingSelectionCallbackTest {
    @Before
    fun freshProcess() {
        AppLaunch.closeAll()
        OnboardingSteps.currentState.value = OnboardingState.INITIALIZING
    }

    @After
    fun end() = freshProcess()

    @Test
    fun aQuestionOfSeveralAnswersMovesOnByItsNextButtonAndOneOfASingleAnswerHasNone() {
        val main = AppLaunch.start(firstLaunch = true)
        val welcome = step(main)
        // The welcome step's button moves on to the goals question.
        welcome.requireView().findViewById<View>(R.id.button)!!.performClick()
        val goals = step(main, welcome)
        val next = goals.requireView().findViewById<View>(R.id.continueButton)!!
        assertEquals(View.VISIBLE, next.visibility)
        // When several answers are allowed, next is visible but stays disabled until an answer is
        // picked.
        assertFalse(next.isEnabled)
        val options = goals.requireView().findViewById<RecyclerView>(R.id.selectionRecyclerView)!!
        // Rows are bound only after layout, so the first holder can be null until the main looper
        // has run.
        AppLaunch.awaitMain { options.findViewHolderForAdapterPosition(0) != null }
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppLaunch.awaitMain { next.isEnabled }
        next.performClick()
        // Passing goals as previous makes step wait for the fragment that replaced it, and that
        // fragment's definition id is Relax.
        assertEquals("Relax", args(step(main, goals)))

        // Index 3 opens the single-answer question directly, without answering the step between.
        main.onboardingViewModel.value.pageIndex.value = 3
        AppLaunch.awaitMain { args(step(main)) == "StressFrequency" }
        val single = step(main)
        // A single-answer question hides its next button, because picking an answer moves on.
        AppLaunch.awaitMain { single.requireView().findViewById<View>(R.id.continueButton)!!.visibility == View.GONE }
        // A second tap before the step moves on is no second answer
        val answers = single.requireView().findViewById<RecyclerView>(R.id.selectionRecyclerView)!!
        AppLaunch.awaitMain { answers.findViewHolderForAdapterPosition(1) != null }
        // Captures the answer ids before tapping, so they can be looked up in the stored
        // selections afterwards.
        val ids = (answers.adapter as OnboardingSelectionAdapter).items.map { (it as OnboardingSelectionOption).id }
        answers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        answers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppLaunch.awaitMain { args(step(main, single)) == "Sounds" }
        // first() returns the first value the selections flow gives, and runBlocking waits for it
        // on the test thread.
        val stored = runBlocking { main.onboardingViewModel.value.repository.selections.first() }
        // Only the first tap is stored: ids[0] is present and ids[1] is not.
        assertEquals(listOf(true, false), listOf(ids[0] in stored, ids[1] in stored))
    }

    /**
     * requireArguments throws if the fragment has no arguments, and the !! fails on a null result.
     */
    private fun args(step: Fragment) = OnboardingSelectionFragmentArgs.fromBundle(step.requireArguments())!!.definition.id

    /** The step the onboarding shows now, once it is other than [previous]. */
    private fun step(main: MainActivity, previous: Fragment? = null): Fragment {
        // Goes down two levels: the activity's nav host's primary fragment, then that fragment's
        // primary child, which holds the onboarding container. Each !! fails if no primary
        // fragment is set.
        val host = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
        fun shown() = host.childFragmentManager.findFragmentById(R.id.onboardingContainer)
        // Uses an identity comparison, so a new fragment instance counts as a new step even if it
        // is the same class.
        AppLaunch.awaitMain { shown()?.view != null && shown() !== previous }
        return shown()!!
    }
}
