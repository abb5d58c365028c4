package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer

/**
 * Lists the sounds queued in [player], each with a button that takes it out of the queue;
 * [onQueueChanged] runs after each removal.
 */
class QueuedSoundsAdapter(
    val player: SlumberPlayer,
    val onQueueChanged: () -> Unit,
) : RecyclerView.Adapter<QueuedSoundsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.queueItemTitle)
        val remove: View = view.findViewById(R.id.queueItemRemove)
    }

    override fun getItemCount(): Int = player.queuedSounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.queue_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = player.queuedSounds[position].title
        holder.remove.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            player.removeSoundFromQueueWithIndexAsync(index)
            // While sounds remain queued only the removed row goes; otherwise the list is redrawn.
            if (player.queuedSounds.isNotEmpty()) notifyItemRemoved(index) else notifyDataSetChanged()
            onQueueChanged()
        }
    }
}
