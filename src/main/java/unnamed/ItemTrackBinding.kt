/*
 * Holds the header row's views, each handed in already found, so this class does no lookup or
 * inflation. TrackViewHolder builds its row around the root and reaches the title, badges, lock
 * icon and video surface through these fields.
 */
package unnamed

import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/** Binding of the home header row (layout 0x7f0b0061): the featured track over its video. */
class ItemTrackBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val image: ImageView,
    @JvmField val card: MaterialCardView,
    @JvmField val badge: MaterialTextView,
    @JvmField val duration: MaterialTextView,
    @JvmField val status: MaterialTextView,
    @JvmField val title: MaterialTextView,
    @JvmField val lockIcon: ImageView,
    @JvmField val newBadge: TextView,
    @JvmField val videoView: TextureView,
) : ViewBinding {
    /**
     * Returns the first constructor argument, which may be a different view from container;
     * TrackViewHolder passes this root to RecyclerView as the row's itemView.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
