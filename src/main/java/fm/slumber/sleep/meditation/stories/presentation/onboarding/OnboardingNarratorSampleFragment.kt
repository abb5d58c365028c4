/*
 * Plays a narrator sample during onboarding. The sample from the navigation arguments is handed to
 * a fragment-scoped view model in onCreate. The view then shows the sample's title, name and
 * thumbnail, forwards rewind, fast-forward and close taps, and mirrors playing state, progress,
 * volume and sleep timer through LiveData observers. The player and job held by the view model
 * follow the fragment lifecycle: they pause in onPause, play a pending resume in onResume and are
 * torn down in onDestroy.
 */
package fm.slumber.sleep.meditation.stories.presentation.onboarding

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import databinding.OnboardingNarratorSampleBinding
import fm.slumber.sleep.meditation.stories.R
import onboarding.NarratorSampleArgs
import onboarding.NarratorSampleViewModel
import unnamed.OnboardingViewModel as ParentViewModel
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.launchMain

class OnboardingNarratorSampleFragment : BindingFragment<OnboardingNarratorSampleBinding>(
    OnboardingNarratorSampleBinding::inflate
) {

    private val parentViewModel: ParentViewModel by activityViewModels()

    private val narratorViewModel: NarratorSampleViewModel by viewModels()

    private val sampleArgs by navArgs<NarratorSampleArgs>()

    /**
     * Resolved on first use, which is the close tap, rather than at construction, before the
     * fragment has a navigation host.
     */
    private val navController by lazy {
        findNavController()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Repeats the binding done in onViewCreated with the same arguments whenever the
        // configuration changes, such as on rotation.
        bindUIOrientationBased(
            listOf(requireBinding.contentContainer),
            R.id.startGuideline,
            R.id.endGuideline,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model survives configuration changes, so each creation reassigns the same
        // sample from the navigation arguments.
        narratorViewModel.narratorSample = sampleArgs.sample
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tear down the sample player and its running job
        val viewModel = narratorViewModel
        viewModel.player?.stop()
        viewModel.player?.release()
        // Nulling the reference turns the safe calls in onPause and onResume into no-ops rather
        // than calls on a released player.
        viewModel.player = null
        viewModel.job?.cancel()
        viewModel.job = null
    }

    override fun onPause() {
        // Only pauses here; onResume restarts playback only when the view model has set
        // resumePending.
        narratorViewModel.player?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val viewModel = narratorViewModel
        // Continue a playback that is pending once the fragment is visible again
        if (viewModel.resumePending) {
            viewModel.viewModelScope.launchMain {
                viewModel.player?.play()
            }
            // Cleared right after launching, so later resumes do not start playback again unless
            // the flag is set anew.
            viewModel.resumePending = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindUIOrientationBased(
            listOf(requireBinding.contentContainer),
            R.id.startGuideline,
            R.id.endGuideline,
        )

        val bindings = requireBinding

        bindings.fmOnboardingSampleNarratorTitle.setText(sampleArgs.sample.titleRes)
        bindings.fmOnboardingSampleNarratorName.setText(sampleArgs.sample.nameRes)
        bindings.fmOnboardingSampleNarratorDrawable.setImageResource(sampleArgs.sample.thumbRes)

        bindings.fmOnboardingSampleNarratorBackward.setOnClickListener {
            narratorViewModel.rewind()
        }

        bindings.fmOnboardingSampleNarratorForward.setOnClickListener {
            narratorViewModel.fastForward()
        }

        bindings.closeButton.setOnClickListener {
            navController.navigateUp()
        }

        // distinctUntilChanged skips repeated values, and binding to viewLifecycleOwner stops
        // updates once the view is destroyed.
        narratorViewModel.isPlaying.distinctUntilChanged()
            .observe(viewLifecycleOwner) { isPlaying ->
                requireBinding.fmOnboardingSampleNarratorPlayback.isActivated = isPlaying
            }

        narratorViewModel.progress.distinctUntilChanged()
            .observe(viewLifecycleOwner) { progress ->
                requireBinding.fmOnboardingSampleNarratorProgress.progress = progress
            }

        narratorViewModel.volume.distinctUntilChanged()
            .observe(viewLifecycleOwner) { volume ->
                requireBinding.fmOnboardingSampleNarratorVolume.progress = volume
            }

        narratorViewModel.sleepTimer.distinctUntilChanged()
            .observe(viewLifecycleOwner) { timer ->
                requireBinding.fmOnboardingSampleNarratorSleepButton.isActivated = timer.isEnabled
            }
    }
}
