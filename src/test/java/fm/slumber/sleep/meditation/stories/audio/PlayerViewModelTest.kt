/*
 * Stores a track with id 7, whose media file is the silent test WAV, in a named Realm before each
 * test and deletes that Realm after it. Each test makes a fresh playback service and a
 * PlayerViewModel registered with the local broadcast manager, loads the track and checks what the
 * view model reports as the player changes. Releasing the view model at the end is part of the
 * second test's check.
 */
package fm.slumber.sleep.meditation.stories.audio

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import unnamed.MediaFileItem
import unnamed.PlayerViewModel
import unnamed.TrackItem

@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storeTrack() {
        Realm.init(app)
        // A Realm named for these tests keeps its data apart from the default one.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("player-test.realm").build())
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction {
            realm.createObject(TrackItem::class.java, 7L).apply {
                title = "Night train"
                mediaFile = MediaFileItem().apply { url = Uri.fromFile(PlayerAudio.file).toString() }
            }
        }
        realm.close()
    }

    @After
    fun dropTracks() = Unit.also { Realm.deleteRealm(Realm.getDefaultConfiguration()!!) }

    @Test
    fun loadingAnItemPlaysItAndFollowsThePlayer() {
        val player = PlayerAudio.newService()
        val viewModel = PlayerViewModel(app, SavedStateHandle())
        viewModel.register(LocalBroadcastManager.getInstance(app), "test")

        // With true the loaded track starts playing, as the asserts below expect.
        viewModel.load(7L, true)
        ShadowLooper.idleMainLooper()
        assertEquals(7L, player.primarySound?.itemId)
        assertEquals("Night train", viewModel.currentSound.value?.title)
        assertTrue(player.primarySound!!.isPlaying)
        assertTrue(viewModel.playbackState.value!!)

        player.pause()
        ShadowLooper.idleMainLooper()
        assertFalse(viewModel.playbackState.value!!)
        viewModel.release()
    }

    @Test
    fun aLoopOfTheLoadedTrackIsLoggedWithItsTitle() {
        val player = PlayerAudio.newService()
        // The loop setting is written before the view model is created, so it applies to this
        // load.
        app.getSharedPreferences("com.midetec.slumber.preference_file_key", 0).edit().putString("userLoopSettingKey", "ONE").commit()
        val viewModel = PlayerViewModel(app, SavedStateHandle())
        viewModel.register(LocalBroadcastManager.getInstance(app), "test")
        viewModel.load(7L, true)

        fun events() = ShadowLog.getLogsForTag("FA").joinToString("\n") { it.msg }
        // Each pass moves the looper clock 100 ms, so the 3-second file needs about 30 passes; 20
        // seconds of real time is the limit.
        val end = System.currentTimeMillis() + 20_000
        while ("name=loopCompletion" !in events() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
        // The logged events are the failure message, so a failure shows what was logged.
        assertTrue(events(), "name=loopCompletion" in events() && "Night train" in events())
        viewModel.release()
        // Releasing the view model removes its callbacks from the player.
        assertEquals(null, player.trackCallbacks)
    }
}
