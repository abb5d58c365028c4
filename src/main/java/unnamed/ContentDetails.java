/*
 * Immutable value pairing a track count with a flag for a new track; equals and hashCode both use
 * both fields.
 */
package unnamed;

public final class ContentDetails {
    public final int trackCount;
    public final boolean hasNewTrack;

    public ContentDetails(int trackCount, boolean hasNewTrack) {
        this.trackCount = trackCount;
        this.hasNewTrack = hasNewTrack;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentDetails)) {
            return false;
        }
        ContentDetails contentDetails = (ContentDetails) obj;
        if (this.trackCount != contentDetails.trackCount) {
            return false;
        }
        return this.hasNewTrack == contentDetails.hasNewTrack;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses. For example, (3, true) hashes to
        // 3*31 + 1231 = 1324.
        return (Integer.hashCode(this.trackCount) * 31)
                + (this.hasNewTrack ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ContentDetails(trackCount=" + this.trackCount + ", hasNewTrack=" + this.hasNewTrack + ')';
    }

}
