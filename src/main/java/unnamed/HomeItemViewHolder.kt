package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import studios.slumber.common.CommonGlobal
import studios.slumber.common.view.ArtworkCoordinator

/** A home carousel item; only the part for the bound item's kind is shown. */
class HomeItemViewHolder(@JvmField val binding: TrackItemBinding, @JvmField val artworkCoordinator: ArtworkCoordinator) :
    RecyclerView.ViewHolder(binding.root) {

    /** Title and duration; the lock shows on a premium track for a user without full access. */
    fun showTrack(show: Boolean, isPremium: Boolean) {
        binding.title.visibility = visibleIf(show)
        binding.lockIcon.visibility = visibleIf(show && isPremium && !CommonGlobal.hasFullAccess)
        if (!show) binding.durationText.visibility = View.GONE
    }

    fun showCollection(show: Boolean) {
        binding.titleTV.visibility = visibleIf(show)
        if (!show) binding.tracksCount.visibility = View.GONE
    }

    fun showPerson(show: Boolean) {
        binding.personName.visibility = visibleIf(show)
    }

    /** A category shows its name alone, without the artwork card. */
    fun showCategory(show: Boolean) {
        binding.contentName.visibility = visibleIf(show)
        binding.card.visibility = visibleIf(!show)
        binding.artwork.visibility = visibleIf(!show)
    }

    private fun visibleIf(show: Boolean) = if (show) View.VISIBLE else View.GONE
}
