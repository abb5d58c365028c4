/*
 * A playback period that stands in until the real one exists. It records the callback, start
 * position and any pending seek. createPeriod then asks the source for the delegate period and, if
 * prepare already ran, prepares the delegate with this object as its callback. After that, most
 * calls are forwarded to the delegate, and the delegate's callbacks come back through this object,
 * so the outer listener sees this wrapper. pendingSeekUs holds -9223372036854775807 when no seek
 * is pending. Methods that dereference the delegate without a check need createPeriod to have run
 * first.
 */
package unnamed;

public final class DeferredMediaPeriod implements PlaybackPeriod, PlaybackPeriodCallback {
    public PlaybackPeriodCallback callback;
    public PlaybackSource factory;
    public PlaybackPeriod delegate;
    public final PeriodId mediaSourceId;
    public final BufferAllocator allocator;
    /**
     * Pending seek in µs or the no-seek marker; it replaces the start position when the delegate
     * is created or prepared, and selectTracks uses it up.
     */
    public long pendingSeekUs;
    public final long startPositionUs;

    @Override
    public final void onPrepared(PlaybackPeriod playbackPeriod) {
        PlaybackPeriodCallback periodCallback = callback;
        String str = MediaUtil.DEBUG_INFO;
        // Reports this wrapper as prepared, not the delegate it was handed.
        periodCallback.onPrepared(this);
    }

    @Override
    public final long selectTracks(SelectedTrack[] selectedTracks, boolean[] zArr, SampleInput[] sampleInputs, boolean[] zArr2, long j) {
        long j3 = this.pendingSeekUs;
        // The pending seek applies only when the caller still asks for the original start; any
        // other position is a newer request and wins.
        if (j3 != -9223372036854775807L && j == this.startPositionUs) {
            j = j3;
        }
        // Cleared on every call so a pending seek is used at most once.
        this.pendingSeekUs = -9223372036854775807L;
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return playbackPeriod.selectTracks(selectedTracks, zArr, sampleInputs, zArr2, j);
    }

    @Override
    public final long getBufferedPositionUs() {
        LoadableSequence loadableSequence = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return loadableSequence.getBufferedPositionUs();
    }

    @Override
    public final long getAdjustedSeekPositionUs(long j, SeekSettings seekSettings) {
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return playbackPeriod.getAdjustedSeekPositionUs(j, seekSettings);
    }

    @Override
    public final void maybeThrowPrepareError() {
        PlaybackPeriod playbackPeriod = this.delegate;
        if (playbackPeriod != null) {
            playbackPeriod.maybeThrowPrepareError();
            return;
        }
        // With no delegate yet, the error to report lies with the source; with neither set,
        // nothing is thrown.
        PlaybackSource playbackSource = this.factory;
        if (playbackSource != null) {
            playbackSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public final long seekToUs(long j) {
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return playbackPeriod.seekToUs(j);
    }

    @Override
    public final void discardBuffer(long j) {
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        playbackPeriod.discardBuffer(j);
    }

    @Override
    public final boolean isLoading() {
        LoadableSequence loadableSequence = this.delegate;
        // Without a delegate this period reports that it is not loading rather than failing.
        return loadableSequence != null && loadableSequence.isLoading();
    }

    @Override
    public final void onContinueLoadingRequested(LoadableSequence loadableSequence) {
        PlaybackPeriod playbackPeriod = (PlaybackPeriod) loadableSequence;
        PlaybackPeriodCallback periodCallback = this.callback;
        String str = MediaUtil.DEBUG_INFO;
        // Forwards the request with this wrapper as its origin.
        periodCallback.onContinueLoadingRequested(this);
    }

    @Override
    public final long readDiscontinuity() {
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return playbackPeriod.readDiscontinuity();
    }

    @Override
    public final void prepare(PlaybackPeriodCallback periodCallback, long j) {
        // prepare may run before or after createPeriod: with a delegate it is prepared now,
        // otherwise only the callback is kept and createPeriod prepares it later.
        this.callback = periodCallback;
        PlaybackPeriod playbackPeriod = this.delegate;
        if (playbackPeriod != null) {
            long j2 = this.pendingSeekUs;
            if (j2 == -9223372036854775807L) {
                j2 = this.startPositionUs;
            }
            playbackPeriod.prepare(this, j2);
        }
    }

    @Override
    public final TrackGroupList getTrackGroups() {
        PlaybackPeriod playbackPeriod = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return playbackPeriod.getTrackGroups();
    }

    @Override
    public final boolean continueLoading(LoadRequest loadRequest) {
        LoadableSequence loadableSequence = this.delegate;
        // Without a delegate no load can continue, so this returns false.
        return loadableSequence != null && loadableSequence.continueLoading(loadRequest);
    }

    @Override
    public final long getNextLoadPositionUs() {
        LoadableSequence loadableSequence = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        return loadableSequence.getNextLoadPositionUs();
    }

    @Override
    public final void reevaluateBuffer(long j) {
        LoadableSequence loadableSequence = this.delegate;
        String str = MediaUtil.DEBUG_INFO;
        loadableSequence.reevaluateBuffer(j);
    }

    public DeferredMediaPeriod(PeriodId periodId, BufferAllocator bufferAllocator, long j) {
        this.mediaSourceId = periodId;
        this.allocator = bufferAllocator;
        this.startPositionUs = j;
        // Starts with no pending seek.
        this.pendingSeekUs = -9223372036854775807L;
    }

    public final void createPeriod(PeriodId periodId) {
        // A pending seek, if any, overrides the start position for the new period.
        long j = this.pendingSeekUs;
        if (j == -9223372036854775807L) {
            j = this.startPositionUs;
        }
        PlaybackSource playbackSource = this.factory;
        // Throws NullPointerException when no source has been set.
        playbackSource.getClass();
        this.delegate = playbackSource.createPeriod(periodId, this.allocator, j);
        // Prepares at once only if prepare() already ran; otherwise prepare() does it later with
        // the same position rule.
        if (this.callback != null) {
            this.delegate.prepare(this, j);
        }
    }
}
