/*
 * Shows a bottom sheet of actions for one track, which is looked up by id in the Realm library
 * when the fragment is created. The favorite, play and download rows appear only when that track
 * is found. The download row's icon, text and action depend on whether the track is already
 * downloaded. Clicks are handled by separate listener objects, each given this fragment and an
 * index.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.binding.BindingSheetFragment
import studios.slumber.common.extensions.setOnSingleClickListener
import unnamed.DialogShowListener
import unnamed.DownloadToggleAction
import unnamed.LibraryContent
import unnamed.PaywallViewModel
import unnamed.TrackItem
import unnamed.TrackOptionsArgs
import unnamed.TrackOptionsBinding
import unnamed.TrackOptionsClickListener
import unnamed.TrackOptionsInflater

class TrackOptionsBottomSheet : BindingSheetFragment<TrackOptionsBinding>(
    TrackOptionsInflater,
) {

    var track: TrackItem? = null
    private val args: TrackOptionsArgs by navArgs()
    val optionsViewModel: Lazy<PaywallViewModel> = activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every step is null-safe: a missing Realm or an unmatched id leaves track null, which
        // hides the track-specific rows and blanks the title.
        track = LibraryContent.realm()?.where(TrackItem::class.java)?.equalTo("id", args.trackId)?.findFirst()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The listener is attached to the dialog built by the superclass, so it runs whenever
            // the sheet is shown.
            setOnShowListener(DialogShowListener(this, 1))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val downloadOption: MaterialTextView = requireBinding.downloadOption
        // Shown only when a track exists and the arguments include the option.
        downloadOption.visibility = if (track != null && args.includeFavoriteOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (args.includeFavoriteOption) {
            // A track counts as downloaded only when its download size is positive. A null track
            // maps to -1, so both a null track and a size of 0 offer the download action.
            val downloaded = (track?.downloadSize ?: -1L) > 0L
            val icon: Drawable?
            val newText: String
            if (downloaded) {
                icon = requireContext().getDrawable(R.drawable.track_option_remove_download)
                newText = getString(R.string.track_option_remove_download)
            } else {
                icon = requireContext().getDrawable(R.drawable.track_option_download)
                newText = getString(R.string.track_option_download)
            }
            downloadOption.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
            downloadOption.text = newText
            // The toggle receives the downloaded state as it was read here, at view creation.
            downloadOption.setOnSingleClickListener(listener = DownloadToggleAction(this, downloaded, 1))
        }

        val titleText: TextView = requireBinding.titleText
        titleText.text = track?.title

        val favoriteOption: View = requireBinding.favoriteOption
        favoriteOption.visibility = if (track != null) View.VISIBLE else View.GONE
        favoriteOption.setOnClickListener(TrackOptionsClickListener(this, 0))

        val playOption: View = requireBinding.playOption
        playOption.visibility = if (track != null) View.VISIBLE else View.GONE
        playOption.setOnClickListener(TrackOptionsClickListener(this, 1))

        // The queue row is wired even when no track was found.
        requireBinding.queueOption.setOnClickListener(TrackOptionsClickListener(this, 2))
    }
}
