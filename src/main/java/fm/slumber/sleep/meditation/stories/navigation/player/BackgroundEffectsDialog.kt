/*
 * Shows full-screen background-effect controls whose layout is rebound to guidelines on creation
 * and on every configuration change. When the view is created it wires the close and
 * delayed-ending buttons, starts a load task and labels the delayed-ending button from the stored
 * duration. It listens for the result that DelayedEndingDialog sends under its own class name.
 * When the view is destroyed it either asks the shared player view model to confirm closing or
 * posts a result to the AudioPlayerDialog key.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.insets.ApplicationInsetsViewModel
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import unnamed.BackgroundEffectsBinding
import unnamed.BackgroundEffectsClickHandler
import unnamed.BackgroundEffectsDialogArgs
import unnamed.BackgroundEffectsLoadTask
import unnamed.EffectSliderView
import unnamed.FragmentResultHandler
import unnamed.InsetsHandler
import unnamed.ObserverAdapter
import unnamed.PostedAction
import unnamed.PrefsHolder
import unnamed.SeekBarListener
import unnamed.SharedAudioPlayerViewModel

class BackgroundEffectsDialog : AnimatedDialog<BackgroundEffectsBinding>(
    inflate = BackgroundEffectsBinding::inflate,
    isFullscreen = true,
    isTransparent = true
) {

    override fun getTheme(): Int = R.style.Theme_Slumber_Dialog

    val preferences = PrefsHolder()

    private val effectsViewModel: SharedAudioPlayerViewModel by activityViewModels()
    private val insetsViewModel: ApplicationInsetsViewModel by activityViewModels()

    private val dialogArgs: BackgroundEffectsDialogArgs by navArgs()

    // Builds a titled slider for one background effect, with its seek bar set to the given volume
    fun createEffectSlider(context: Context, effectId: Int, titleRes: Int, volume: Float): EffectSliderView {
        val title = getString(titleRes)
        val slider = EffectSliderView(context, null)
        // The title resource stays at -1 while the layout is inflated and listeners are attached,
        // and is only set afterwards. The title view and seek bar are each null-checked, so a
        // layout lacking either still yields a slider.
        slider.titleRes = -1
        val layout = LayoutInflater.from(context).inflate(R.layout.effect_slider, slider)
        val titleView = layout.findViewById<ThumbTextView>(R.id.id_0418)
        slider.titleView = titleView
        val seekBar = layout.findViewById<SeekBar>(R.id.id_0417)
        slider.seekBar = seekBar
        if (titleView != null) {
            titleView.post(PostedAction(9, slider))
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(SeekBarListener(1, slider))
        }
        slider.titleRes = titleRes
        slider.bindEffect(effectId)
        if (seekBar != null) {
            // Volume is scaled by the bar's max and truncated: with a max of 100, a volume of
            // 0.337 gives progress 33.
            seekBar.progress = (volume * seekBar.max).toInt()
        }
        slider.listener = this
        if (titleView != null) {
            titleView.text = title
        }
        return slider
    }

    /**
     * Zero or less gives the off text, under 60 gives a minutes plural, and 60 or more gives whole
     * hours by integer division, so 90 shows as 1 hour.
     */
    fun formatDuration(minutes: Int): String =
        when {
            minutes <= 0 -> getString(R.string.delayed_ending_off)
            minutes < 60 -> resources.getQuantityString(R.plurals.n_minutes, minutes, minutes)
            else -> {
                val hours = minutes / 60
                resources.getQuantityString(R.plurals.n_hours, hours, hours)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so the dismissal result from
        // DelayedEndingDialog reaches this dialog.
        setFragmentResultListener(DelayedEndingDialog::class.java.name, FragmentResultHandler(2, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = dialogArgs
        bindUIOrientationBased(
            listOf(requireBinding.content.container as ConstraintLayout),
            R.id.startGuideline,
            R.id.endGuideline,
        )
        (requireBinding.content.closeButton as ImageButton).setOnClickListener(BackgroundEffectsClickHandler(this, 0))
        // Runs in the view lifecycle's scope, so the load is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launchIO(BackgroundEffectsLoadTask(this, null, 0))
        val delayedEndingButton: TextView = requireBinding.content.delayedEndingButton as MaterialTextView
        val sharedPreferences = SlumberApplication.appContext()
            .getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
        // Uses the same key and 5-minute default that DelayedEndingDialog reads, so an unset value
        // shows as 5 minutes.
        delayedEndingButton.text = formatDuration(sharedPreferences.getInt("delayedEndingDurationMinutesKey", 5))
        (requireBinding.content.delayedEndingButton as MaterialTextView).setOnClickListener(
            BackgroundEffectsClickHandler(this, 1)
        )
        val insets = insetsViewModel.insets
        // Bound to the view lifecycle owner, so the observer is removed when this view is
        // destroyed.
        insets.observe(viewLifecycleOwner, ObserverAdapter(InsetsHandler(5, this), 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // In expanded landscape no fragment result is sent. Otherwise the result names this class
        // as its source, so the listener on the AudioPlayerDialog key can tell which dialog
        // closed.
        if (isExpandedLandscape()) {
            effectsViewModel.showConfirmClose()
            return
        }
        setFragmentResult(
            AudioPlayerDialog::class.java.name,
            bundleOf("source" to BackgroundEffectsDialog::class.java.name)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bindUIOrientationBased(
            listOf(requireBinding.content.container as ConstraintLayout),
            R.id.startGuideline,
            R.id.endGuideline,
        )
    }
}
