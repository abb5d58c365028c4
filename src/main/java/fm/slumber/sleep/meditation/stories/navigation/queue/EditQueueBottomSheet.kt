package fm.slumber.sleep.meditation.stories.navigation.queue

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.binding.BindingSheetFragment
import unnamed.QueueSheetBinding
import unnamed.QueuedSoundsAdapter

/**
 * The queue: the tracks that play after the current one, in order, each of which can be taken out.
 * Tracks queued while the sheet is open show up at once.
 */
class EditQueueBottomSheet : BindingSheetFragment<QueueSheetBinding>(QueueSheetBinding::inflate) {

    var queueAdapter: QueuedSoundsAdapter? = null

    /** Time of the last queue change the list was rebuilt for. */
    var lastQueueUpdate = 0L

    fun headerText(): String {
        val count = SlumberPlayer.instance?.queuedSounds?.size ?: 0
        return resources.getQuantityString(R.plurals.queue_header, count, count)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val player = SlumberPlayer.instance
        requireBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        if (player != null) {
            queueAdapter = QueuedSoundsAdapter(player) { requireBinding.titleTextView.text = headerText() }
            requireBinding.recyclerView.adapter = queueAdapter
            player.addAddedToQueueListener(TAG) { position ->
                queueAdapter?.notifyItemInserted(position)
                requireBinding.titleTextView.text = headerText()
            }
        }
        requireBinding.titleTextView.text = headerText()
    }

    override fun onDestroyView() {
        SlumberPlayer.instance?.addAddedToQueueListener(TAG, null)
        queueAdapter = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "EditQueueBottomSheet"
    }
}
