/*
 * Track selection that forwards playback and index calls to a delegate but answers format lookups
 * from its own FormatGroup, so the delegate's in-group indices are resolved against that group's
 * formats. Equality and hashing combine the delegate with that group.
 */
package unnamed;

public final class ForwardingMediaTrackSelection implements MediaTrackSelection {
    public final MediaTrackSelection delegate;
    public final FormatGroup trackGroups;

    public ForwardingMediaTrackSelection(MediaTrackSelection delegate, FormatGroup trackGroups) {
        this.delegate = delegate;
        this.trackGroups = trackGroups;
    }

    @Override
    public final FormatGroup getTrackGroups() {
        return this.trackGroups;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.delegate.setEnabled(enabled);
    }

    @Override
    public final androidx.media3.common.b getFormat(int index) {
        // Maps a selection index to an in-group index through the delegate, then reads that slot
        // of trackGroups.formats; an index the group does not hold throws
        // ArrayIndexOutOfBoundsException.
        int groupIndex = this.delegate.getSelectedIndexInGroup(index);
        return this.trackGroups.formats[groupIndex];
    }

    @Override
    public final void pause() {
        this.delegate.pause();
    }

    @Override
    public final int getSelectedIndexInGroup(int index) {
        return this.delegate.getSelectedIndexInGroup(index);
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only when hasSameDelegate holds and the track groups are equal; the same instance
        // passes the first check and then compares its group with itself.
        if (hasSameDelegate(other) && other instanceof ForwardingMediaTrackSelection) {
            ForwardingMediaTrackSelection o = (ForwardingMediaTrackSelection) other;
            return this.trackGroups.equals(o.trackGroups);
        }
        return false;
    }

    @Override
    public final void release() {
        this.delegate.release();
    }

    @Override
    public final int getSelectedIndex() {
        return this.delegate.getSelectedIndex();
    }

    @Override
    public final androidx.media3.common.b getSelectedFormat() {
        // Same lookup as getFormat, applied to the delegate's currently selected index.
        int groupIndex = this.delegate.getSelectedIndexInGroup(this.delegate.getSelectedIndex());
        return this.trackGroups.formats[groupIndex];
    }

    @Override
    public final int hashCode() {
        // Mixes both fields that equals compares, so equal selections hash alike.
        int delegateHash = this.delegate.hashCode() * 31;
        return this.trackGroups.hashCode() + delegateHash;
    }

    @Override
    public final void setPlaybackSpeed(float playbackSpeed) {
        this.delegate.setPlaybackSpeed(playbackSpeed);
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final void resume() {
        this.delegate.resume();
    }

    @Override
    public final int getIndexOf(int indexInTrackGroup) {
        return this.delegate.getIndexOf(indexInTrackGroup);
    }

    @Override
    public final int length() {
        return this.delegate.length();
    }

    /**
     * True for the same instance, or for another forwarding selection whose delegate equals this
     * one's; track groups are not compared here.
     */
    public final boolean hasSameDelegate(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ForwardingMediaTrackSelection)) {
            return false;
        }
        ForwardingMediaTrackSelection o = (ForwardingMediaTrackSelection) other;
        return this.delegate.equals(o.delegate);
    }
}
