package unnamed

import android.view.View

/**
 * Switches between the player's status panel and its controls; [kind] 2 hides the panel, 3 shows
 * the controls, and 4 (once playback runs) shows the controls in place of the panel.
 */
class VisibilityAction(private val owner: PlayerControlsBinder, private val kind: Int) : Runnable {
    override fun run() {
        val binding = owner.binding
        when (kind) {
            2 -> binding.statusPanel.container.visibility = View.GONE
            3 -> binding.controls.layout.visibility = View.VISIBLE
            else -> {
                binding.statusPanel.container.visibility = View.GONE
                binding.controls.layout.visibility = View.VISIBLE
            }
        }
    }
}
