package unnamed

import android.view.View

/** Takes the clicks of a library category's grid. */
interface ContentClickListener {
    /** A narrator card was tapped. */
    fun onSleepStoryClicked(view: View?, content: Person2)

    /** A track card was tapped. */
    fun onPlaylistClicked(view: View?, playlist: TrackItem)

    /** A track card was long-pressed, asking for the track's menu. */
    fun onTrackMenuRequested(view: View?, id: Long)

    /** A collection card was tapped. */
    fun onStoryClicked(view: View, collection: Collection2)
}
