package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import io.realm.Realm
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.update

/**
 * MainActivity's now-playing bar: its play/pause, skips and queue ([MainActivityClickListener] 0 to
 * 3), and the player's track, whether it plays and the screen mode handed to the activity's
 * [TrackPlayerViewModel], whose values MainActivity shows on the bar.
 */
class NowPlayingController(private val activity: MainActivity) {
    val context: Context
        get() = activity

    /** The track of the player's primary sound, if it is a stored track. */
    val currentTrack: TrackItem?
        get() {
            val id = SlumberPlayer.instance?.primarySound?.itemId ?: return null
            val realm = Realm.getDefaultInstance()
            return realm.where(TrackItem::class.java).equalTo("id", id).findFirst()?.let { realm.copyFromRealm(it) }.also { realm.close() }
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
        activity.mainViewModel.screenModeData.value.observe(activity) { refresh() }
        refresh()
    }

    fun unbind() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver)
        bar = null
    }

    /** The activity's track view model, the same one the player screen holds. */
    val trackViewModel: TrackPlayerViewModel
        get() = ViewModelProvider(activity)[TrackPlayerViewModel::class.java]

    /** Hands the player's track, whether it plays and the screen mode to the track view model. */
    fun refresh() {
        if (bar == null) return
        val model = trackViewModel
        model.screenMode = activity.mainViewModel.screenModeData.value.value
        val track = currentTrack
        if (track != null) {
            model.applyTrack(TrackUiMapper.toUiTrack(track, accessState), SlumberPlayer.isPlaying)
        } else {
            model.savedState.update("isPlaying", SlumberPlayer.isPlaying)
            model.updateFooter()
        }
    }
}
