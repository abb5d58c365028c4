/*
 * Wraps a PositionMap so that both points it returns have their positions shifted by
 * offsetSource.offset, read afresh on each call, while their times stay unchanged.
 */
package unnamed;

public final class OffsetTimeline extends ForwardingPositionMap {
    public final PositionMap source;
    public final OffsetHolder offsetSource;

    public OffsetTimeline(OffsetHolder offsetSource, PositionMap parent, PositionMap source) {
        super(parent);
        this.offsetSource = offsetSource;
        this.source = source;
    }

    @Override
    public final PointPair pointsAt(long position) {
        PointPair points = this.source.pointsAt(position);
        // With offset 1000, a point at position 200 comes back at 1200.
        return new PointPair(new TimePoint(points.first.time, points.first.position + this.offsetSource.offset), new TimePoint(points.second.time, points.second.position + this.offsetSource.offset));
    }
}
