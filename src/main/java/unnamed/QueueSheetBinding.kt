/*
 * Inflates the queue sheet layout without a parent and wraps its root LinearLayout together with
 * the header text and the list found inside it.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fm.slumber.sleep.meditation.stories.R

/**
 * View binding of `R.layout.queue_sheet`: the queue's header and list.
 */
class QueueSheetBinding private constructor(
    private val rootView: LinearLayout,
    val titleTextView: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): QueueSheetBinding {
            // Nothing is attached here; the cast throws if the layout's root is not a
            // LinearLayout.
            val root = inflater.inflate(R.layout.queue_sheet, null, false) as LinearLayout
            // Both lookups search only inside root, so queue_sheet must hold both ids.
            return QueueSheetBinding(root, root.findViewById(R.id.titleTextView), root.findViewById(R.id.recyclerView))
        }
    }
}
