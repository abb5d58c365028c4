package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * Binding of a home carousel item (layout 0x7f0b005f): one card for a track, collection, person
 * or category, each showing its own part.
 */
class TrackItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val artwork: ImageView,
    @JvmField val contentName: TextView,
    @JvmField val durationText: TextView,
    @JvmField val personName: TextView,
    @JvmField val titleTV: TextView,
    @JvmField val card: MaterialCardView,
    @JvmField val lockIcon: ImageView,
    @JvmField val title: TextView,
    @JvmField val isNew: TextView,
    @JvmField val tracksCount: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
