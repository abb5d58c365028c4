package unnamed

import android.view.View
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment

/** A tap on a track card; [kind] 1 is the home screen's, which opens the track in the player. */
class OpenTrackClick(private val fragment: HomeFragment, private val track: UITrack, @JvmField val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View) = fragment.openTrack(track)
}

/** A long press on a track card; [kind] 1 is the home screen's, which shows the track's options. */
class LongPressTrackClick(private val fragment: HomeFragment, private val track: UITrack, @JvmField val kind: Int) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        fragment.showTrackOptions(track)
        return true
    }
}
