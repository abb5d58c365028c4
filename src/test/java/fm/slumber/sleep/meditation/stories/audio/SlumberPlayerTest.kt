/*
 * Drives the audio service under Robolectric: play, pause, seeking and skipping through the queue,
 * a looping track handing over to the queue, effects playing on after the last track, and clearing
 * the player by removing its queued episode. Each test gets its service from
 * PlayerAudio.newService in a field initializer. The first assertion expects that service to also
 * be SlumberPlayer.instance, so the static SlumberPlayer flags in the assertions describe the same
 * service. Tests that wait for playback pump the main looper in a loop bounded by wall-clock time,
 * and they check the outcome only after the loop ends.
 */
package fm.slumber.sleep.meditation.stories.audio

import com.midetec.sgplayerandroid.LoopSetting
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import com.midetec.sgplayerandroid.TrackCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.FadeController
import unnamed.RemoveQueuedEpisodesAction

@RunWith(RobolectricTestRunner::class)
class SlumberPlayerTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a service
     * that holds no sounds of its own.
     */
    private val service = PlayerAudio.newService()

    @Test
    fun playPauseSeekAndNextThroughTheQueue() {
        assertSame(service, SlumberPlayer.instance)
        val track = PlayerAudio.sound("Track", 1)
        // These sounds are added with false and playback starts only at play(). The later tests
        // add with true and never call play, yet they expect playback to run.
        service.addSound(track, false)
        service.addSound(PlayerAudio.sound("Rain", 2, SoundType.MIX), false)

        service.play()
        // Runs pending main-looper work before the playing flags are read.
        ShadowLooper.idleMainLooper()
        assertTrue(SlumberPlayer.isPlaying)
        // Every sound in the map is expected to play together: the primary track and the MIX-type
        // Rain.
        assertTrue(service.sounds.values.all { it.isPlaying })

        track.moveToPosition(2)
        assertEquals(2, track.trackProgressSeconds)
        // Skipping back 30 s from 2 s would reach -28. The assertion expects 0, so skipping back
        // stops at the start of the track.
        service.skipBack(30)
        assertEquals(0, track.trackProgressSeconds)

        service.pause()
        assertFalse(track.isPlaying)
        assertFalse(SlumberPlayer.isPlaying)

        val later = PlayerAudio.sound("Later", 4)
        val next = PlayerAudio.sound("Next", 3)
        service.addSoundToQueue(later, "Later")
        service.addSoundToQueue(next, "Next")
        // Later was queued first and Next second, yet Next becomes primary and only Later stays
        // queued. The most recently queued sound is expected to go first.
        service.skipToNext()
        assertSame(next, service.primarySound)
        assertEquals(listOf(later), service.queuedSounds)
        // The replaced track's soundStream is expected back at 0, while the Rain effect stays in
        // the map under its title.
        assertEquals(0, track.soundStream)
        assertTrue(service.sounds.containsKey("Rain"))
    }

    @Test
    fun aTrackPlaysAgainAsItsLoopSettingSaysThenTheQueueTakesOver() {
        val events = mutableListOf<String>()
        // Records only loop and completion events, in the order they fire. The other callbacks are
        // no-ops.
        service.trackCallbacks = object : TrackCallbacks {
            override fun trackCompleted(looping: Boolean, sound: Sound) { events += "end ${sound.title}" }
            override fun trackLooped(looping: Boolean) { events += "loop" }
            override fun trackDurationUpdated(duration: Int) = Unit
            override fun playProgressUpdated(position: Int) = Unit
            override fun downloadProgressUpdated(trackId: Long, progress: Float) = Unit
            override fun downloadFinished(trackId: Long, succeeded: Boolean) = Unit
        }
        val next = PlayerAudio.sound("Next", 2)
        // LoopSetting.ONE is expected to give one replay and then a completion, in that order,
        // before the queued sound takes over.
        service.addSound(PlayerAudio.sound("Track", 1).apply { setLoopSetting(LoopSetting.ONE) }, true)
        service.addSoundToQueue(next, "Next")

        // The player's clock is Robolectric's: let it run on while its playback thread works.
        val end = System.currentTimeMillis() + 20_000
        // Polls until Next is primary or 20 s have passed. The 2 ms sleep gives the playback
        // thread time to work between looper passes, and hitting the deadline fails only through
        // the assertions below.
        while (service.primarySound !== next && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
        // Exactly one loop and then the end of Track. A second loop, or an end before the loop,
        // breaks this list.
        assertEquals(listOf("loop", "end Track"), events)
        assertSame(next, service.primarySound)
        assertTrue(next.isPlaying)
    }

    @Test
    fun theEffectsPlayOnAfterTheLastTrackUntilTheDelayedEnding() {
        val track = PlayerAudio.sound("Track", 1)
        val rain = PlayerAudio.sound("Rain", 2, SoundType.MIX)
        service.addSound(track, true)
        service.addSound(rain, true)
        val end = System.currentTimeMillis() + 20_000
        // Waits until the last track has finished and an ending is scheduled. At that point the
        // track has stopped and the MIX sound is expected to keep going.
        while (!FadeController.isEndingScheduled && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(2)
        }
        assertTrue(FadeController.isEndingScheduled)
        assertFalse(track.isPlaying)
        assertTrue(rain.isPlaying)

        // Setting a 10-minute delayed ending keeps an ending scheduled. Clearing it removes the
        // schedule but does not stop the effect.
        FadeController.setDelayedEnding(10)
        assertTrue(FadeController.isEndingScheduled)
        FadeController.clearDelayedEnding()
        assertFalse(FadeController.isEndingScheduled)
        assertTrue(rain.isPlaying)
    }

    @Test
    fun removingTheLastQueuedEpisodeClearsAnUnplayedPlayer() {
        val track = PlayerAudio.sound("Track", 1)
        service.addSound(track, false)
        var cleared = false
        var called = false
        // onQueueCleared is a static hook, so it must be set before the action runs.
        SlumberPlayer.onQueueCleared = { cleared = true }
        // The track was added without playing. Removing it is expected to fire both the static
        // hook and the action's own callback, and to leave no primary sound.
        RemoveQueuedEpisodesAction(track, 1, service) { called = true }.invoke()
        assertTrue(cleared && called)
        assertNull(service.primarySound)
    }
}
