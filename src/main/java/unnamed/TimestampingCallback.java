/*
 * Function1 that records a track in the preference store as the next one to listen to and stamps
 * the display time. It then passes the track's ID to the wrapped callback. Variant 0 stores the ID
 * only; any other variant also stores the release date.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TimestampingCallback implements Function1 {
    public final int variant;
    public final ContentCache cache;
    public final Function1 callback;

    public TimestampingCallback(ContentCache cache, Function1 callback, int variant) {
        this.variant = variant;
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object arg) {
        switch(this.variant) {
            case 0: {
                return this.storeTrack(((TrackItem)arg));
            }
            default: {
                return this.storeTrackWithRelease(((TrackItem)arg));
            }
        }
    }

    private Unit storeTrack(TrackItem track) {
        // A null track stores -257L as the ID and passes null to the callback. The display time is
        // the current wall-clock time in milliseconds in either case.
        this.cache.preferenceStore().saveListenToNextTrackId((track == null ? -257L : track.getId()));
        this.cache.preferenceStore().saveListenToNextTrackDisplayedAt(System.currentTimeMillis());
        this.callback.invoke((track == null ? null : ((long)(track.getId()))));
        return Unit.INSTANCE;
    }

    private Unit storeTrackWithRelease(TrackItem track) {
        // The release date is saved only for a non-null track; the ID is then saved again below,
        // together with the display time.
        if (track != null) {
            this.cache.preferenceStore().saveListenToNextTrackId(track.getId());
            this.cache.preferenceStore().saveListenToNextTrackReleaseDate(track.getReleasedAt());
        }
        this.cache.preferenceStore().saveListenToNextTrackId((track == null ? -257L : track.getId()));
        this.cache.preferenceStore().saveListenToNextTrackDisplayedAt(System.currentTimeMillis());
        this.callback.invoke((track == null ? null : ((long)(track.getId()))));
        return Unit.INSTANCE;
    }
}
