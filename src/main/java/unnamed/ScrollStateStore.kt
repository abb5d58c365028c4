package unnamed

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps each home carousel's scroll position by its content id, so a carousel scrolled away and
 * bound again comes back where it was left.
 */
class ScrollStateStore {
    val savedStates = HashMap<String, Parcelable?>()

    /** Ids of carousels whose state waits to be applied by their next bind. */
    val pendingRestores = HashSet<String>()

    fun saveCurrentStateForAction(recycler: RecyclerView, holder: HomeCarouselViewHolder) {
        val id = holder.content?.id?.toString() ?: return
        savedStates[id] = recycler.layoutManager?.onSaveInstanceState()
    }
}

/** Saves a carousel's scroll state into [store] each time the carousel comes to rest. */
class CarouselListener(private val store: ScrollStateStore, private val holder: HomeCarouselViewHolder) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) store.saveCurrentStateForAction(recyclerView, holder)
    }
}
