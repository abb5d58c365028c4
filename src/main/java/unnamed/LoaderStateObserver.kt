package unnamed

import android.view.View

/**
 * Observers of the onboarding loader, selected by [kind]: 0 shows the progress (an Int, 0 to 100),
 * 1 moves the onboarding on once the session is ready (a Boolean).
 */
class LoaderStateObserver(val fragment: OnboardingLoaderFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                val progress = value as Int? ?: 0
                binding.progressBar.progress = progress
                binding.progressPercentage.text = "$progress%"
                // Each stage shows once the progress reaches it.
                binding.heroImg2.visibility = if (progress >= 33) View.VISIBLE else View.INVISIBLE
                binding.progressText2.visibility = binding.heroImg2.visibility
                binding.heroImg3.visibility = if (progress >= 66) View.VISIBLE else View.INVISIBLE
                binding.progressText3.visibility = binding.heroImg3.visibility
            }
            else -> if (value as Boolean? == true) fragment.secondaryViewModel.nextStep()
        }
    }
}
