package fm.slumber.sleep.meditation.stories.audio

import com.midetec.sgplayerandroid.SoundType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.RemoveQueuedEpisodesAction

@RunWith(RobolectricTestRunner::class)
class SlumberPlayerTest {
    private val service = Robolectric.setupService(SlumberPlayer::class.java)

    @Test
    fun playPauseSeekAndNextThroughTheQueue() {
        assertSame(service, SlumberPlayer.instance)
        val track = PlayerAudio.sound("Track", 1)
        service.addSound(track, false)
        service.addSound(PlayerAudio.sound("Rain", 2, SoundType.MIX), false)

        service.play()
        ShadowLooper.idleMainLooper()
        assertTrue(SlumberPlayer.isPlaying)
        assertTrue(service.sounds.values.all { it.isPlaying })

        track.moveToPosition(2)
        assertEquals(2, track.trackProgressSeconds)
        service.skipBack(30)
        assertEquals(0, track.trackProgressSeconds)

        service.pause()
        assertFalse(track.isPlaying)
        assertFalse(SlumberPlayer.isPlaying)

        val later = PlayerAudio.sound("Later", 4)
        val next = PlayerAudio.sound("Next", 3)
        service.addSoundToQueue(later, "Later")
        service.addSoundToQueue(next, "Next")
        service.skipToNext()
        assertSame(next, service.primarySound)
        assertEquals(listOf(later), service.queuedSounds)
        assertEquals(0, track.soundStream)
        assertTrue(service.sounds.containsKey("Rain"))
    }

    @Test
    fun removingTheLastQueuedEpisodeClearsAnUnplayedPlayer() {
        val track = PlayerAudio.sound("Track", 1)
        service.addSound(track, false)
        var cleared = false
        var called = false
        SlumberPlayer.onQueueCleared = { cleared = true }
        RemoveQueuedEpisodesAction(track, 1, service) { called = true }.invoke()
        assertTrue(cleared && called)
        assertNull(service.primarySound)
    }
}
