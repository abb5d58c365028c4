package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import io.realm.Realm
import studios.slumber.common.CommonGlobal

/**
 * MainActivity's now-playing bar: shown while the player holds a track, with its title, play/pause,
 * skips and the queue ([MainActivityClickListener] 0 to 3), and kept in step with the player.
 */
class NowPlayingController(private val activity: MainActivity) {
    val context: Context
        get() = activity

    /** The track of the player's primary sound, if it is a stored track. */
    val currentTrack: TrackItem?
        get() {
            val id = SlumberPlayer.instance?.primarySound?.itemId ?: return null
            val realm = Realm.getDefaultInstance()
            return realm.where(TrackItem::class.java).equalTo("id", id).findFirst().also { realm.close() }
        }

    /** Whether the user has full access. */
    val accessState: Boolean
        get() = CommonGlobal.hasFullAccess

    private var bar: View? = null

    private val playerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = refresh()
    }

    fun isDownloaded(track: TrackItem): Boolean = TrackSounds.downloadedFile(track) != null

    fun bind(bar: View) {
        this.bar = bar
        listOf(R.id.nowPlayingPlayButton, R.id.nowPlayingSkipAheadButton, R.id.nowPlayingSkipBackButton, R.id.nowPlayingQueueButton)
            .forEachIndexed { action, id -> bar.findViewById<View>(id).setOnClickListener(MainActivityClickListener(activity, action)) }
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            playerReceiver,
            IntentFilter(SlumberPlayer.ACTION_PLAY).apply { addAction(SlumberPlayer.ACTION_PAUSE) }
        )
        refresh()
    }

    fun unbind() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver)
        bar = null
    }

    /** Shows the player's track and whether it plays. */
    fun refresh() {
        val bar = bar ?: return
        val sound = SlumberPlayer.instance?.primarySound
        bar.visibility = if (sound != null) View.VISIBLE else View.GONE
        bar.findViewById<TextView>(R.id.nowPlayingTitle).text = sound?.title
        bar.findViewById<Button>(R.id.nowPlayingPlayButton).setText(
            if (SlumberPlayer.isPlaying) R.string.now_playing_pause else R.string.now_playing_play
        )
    }
}
