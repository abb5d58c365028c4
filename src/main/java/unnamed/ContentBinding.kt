package unnamed

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of the home carousel row (layout 0x7f0b0060): its card, the inner list and the title. */
class ContentBinding(
    @JvmField val cardView: CardView,
    @JvmField val recycler: RecyclerView,
    @JvmField val title: TextView,
) : ViewBinding {
    override fun getRoot(): CardView = cardView
}
