package fm.slumber.sleep.meditation.stories.audio

import android.net.Uri
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import java.io.File
import org.robolectric.Robolectric
import unnamed.FadeController
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A few seconds of silent 8 kHz mono PCM as a WAV file, the audio the player tests play. */
object PlayerAudio {
    val file: File by lazy {
        val samples = 8000 * 3
        val buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        File.createTempFile("silence", ".wav").apply {
            deleteOnExit()
            writeBytes(buffer.array())
        }
    }

    /**
     * A new playback service, as the host starts one; the previous test's service is destroyed
     * first, so its players and timers don't run on into this test.
     */
    fun newService(): SlumberPlayer {
        SlumberPlayer.instance?.onDestroy()
        FadeController.reset()
        return Robolectric.setupService(SlumberPlayer::class.java)
    }

    fun sound(title: String, id: Long, type: SoundType = SoundType.PRIMARY) =
        Sound(title, id, type, Uri.fromFile(file))
}
