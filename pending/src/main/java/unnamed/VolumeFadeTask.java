/*
 * Timer task that does one of two jobs depending on kind. Kind 0 posts a DispatchRunnable for an
 * offer onto the scheduler's handler. Any other kind lowers the volume of fading sounds by
 * per-title steps. The payload is the offer info for kind 0, and for the fade it is a map from
 * sound title to step.
 */
package unnamed;

import com.midetec.sgplayerandroid.Sound;
import com.midetec.sgplayerandroid.SoundType;

import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimerTask;

public final class VolumeFadeTask extends TimerTask {
    public final Object target;
    public final Serializable payload;
    public final int kind;

    public VolumeFadeTask(Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                OfferScheduler scheduler = (OfferScheduler) this.target;
                scheduler.handler.post(new DispatchRunnable(19, scheduler, (DisplayableOfferInfo) this.payload));
                return;
            default:
                Sound sound;
                Iterator iterator = ((SlumberPlayer) this.target).getSounds().values().iterator();
                while(iterator.hasNext()) {
                    sound = (Sound) iterator.next();
                    // Only mix sounds or sounds marked fadable are touched. All others keep their
                    // volume.
                    if (sound.getSoundType() == SoundType.MIX || sound.isFadable()) {
                        float volume = sound.getVolume();
                        Float value = (Float) ((LinkedHashMap) this.payload).get(sound.getTitle());
                        // Subtracts the title's step, or 0 if the map has none. For example,
                        // volume 0.5 with step 0.2 becomes 0.3, while 0.1 with step 0.2 reaches
                        // -0.1 and ends the fade.
                        volume -= value != null ? value : 0f;
                        if (volume <= 0f) {
                            // Once a sound has faded out, playback stops entirely.
                            SlumberPlayer player = SlumberPlayer.instance;
                            if (player != null) {
                                player.stop();
                            }
                            // Leaves the loop, so sounds after this one are not adjusted on this
                            // run.
                            break;
                        } else {
                            sound.setVolume(volume, true);
                        }
                    }
                }
        }
    }
}
