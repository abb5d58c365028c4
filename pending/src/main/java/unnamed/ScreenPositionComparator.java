/*
 * Orders accessibility nodes by their screen bounds: top edge first, then left edge, bottom edge
 * and right edge. When isRtl is set, the result is reversed for the left and right edges only.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

public final class ScreenPositionComparator implements Comparator {
    /**
     * Scratch rectangles are reused by every compare call on this instance, so that no new Rect is
     * made per comparison.
     */
    public final Rect firstBounds = new Rect();
    public final NodeOwner helper;
    public final boolean isRtl;
    public final Rect secondBounds = new Rect();

    public ScreenPositionComparator(boolean isRtl, NodeOwner nodeOwner) {
        this.isRtl = isRtl;
        this.helper = nodeOwner;
    }

    @Override
    public final int compare(Object first, Object second) {
        NodeInfoCompat node1 = (NodeInfoCompat) first;
        NodeInfoCompat node2 = (NodeInfoCompat) second;
        node1.info.getBoundsInScreen(firstBounds);
        node2.info.getBoundsInScreen(secondBounds);
        int top1 = this.firstBounds.top;
        int top2 = this.secondBounds.top;
        if (top1 < top2) return -1;
        if (top1 > top2) {
            return 1;
        }
        int left1 = this.firstBounds.left;
        int left2 = this.secondBounds.left;
        // Example: with equal tops, lefts 10 and 20 give -1 normally but 1 when isRtl is set, so
        // in RTL the node further right sorts first.
        if (left1 < left2) {
            return (this.isRtl) ? 1 : -1;
        }
        if (left1 > left2) {
            return (this.isRtl) ? -1 : 1;
        }
        int bottom1 = this.firstBounds.bottom;
        int bottom2 = this.secondBounds.bottom;
        if (bottom1 < bottom2) return -1;
        if (bottom1 > bottom2) {
            return 1;
        }
        int right1 = this.firstBounds.right;
        int right2 = this.secondBounds.right;
        if (right1 < right2) {
            return (this.isRtl) ? 1 : -1;
        }
        if (right1 > right2) {
            return (this.isRtl) ? -1 : 1;
        }
        // Zero is returned only when all four edges match.
        return 0;
    }
}
