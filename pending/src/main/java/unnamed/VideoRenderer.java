/*
 * Releases or drops decoded video frames in presentation order. Frame times wait in pendingFrames,
 * a ring buffer of longs, and renderFrames asks timingController what to do with the oldest one.
 * Each frame released or dropped also removes one uk3 entry from videoSink.d, so the two queues
 * must stay paired one to one. Stream offsets and video sizes are looked up by frame time through
 * o() on the two xz fields, and a changed size becomes a new video/raw format before release.
 */
package unnamed;

import android.os.SystemClock;
import android.os.Trace;

public final class VideoRenderer {
    public final wb6 frameSink;
    public final i40 renderContext;
    public long releaseTimeUs = -9223372036854775807L;
    public final vb6 timingController;
    public final tz bufferInfo;
    public final xz outputStreamOffsets;
    public final yz pendingFrames;
    public final xz videoSizes;
    public gc6 videoSize;
    public long lastFrameTimeUs;
    public long lastOutputStreamOffset;
    public long lastRenderedTimeUs;

    public VideoRenderer(i40 renderContext, vb6 timingController, wb6 frameSink) {
        this.renderContext = renderContext;
        this.timingController = timingController;
        this.frameSink = frameSink;
        this.bufferInfo = new tz();
        this.videoSizes = new xz();
        this.outputStreamOffsets = new xz();
        yz queue = new yz();
        // Rounds capacity up to a power of two so v works as an index mask: 16 already is one and
        // keeps mask 15, while 20 would give highestOneBit(19) << 1 = 32.
        int highestOneBit = Integer.bitCount(16) == 1 ? 16 : Integer.highestOneBit(16 - 1) << 1;
        // renderFrames reads w[d] to peek and loops while i is non-zero.
        queue.d = 0;
        queue.e = -1;
        queue.i = 0;
        queue.w = new long[highestOneBit];
        queue.v = highestOneBit - 1;
        this.pendingFrames = queue;
        this.videoSize = gc6.d;
        this.lastFrameTimeUs = -9223372036854775807L;
        this.lastRenderedTimeUs = -9223372036854775807L;
    }

    public final void renderFrames(long positionUs, long elapsedRealtimeUs) {
        long frameTimeNs;
        VideoRenderer videoFrameReleaseHelper = this;
        i40 context = videoFrameReleaseHelper.renderContext;
        y21 videoSink = (y21) context.i;
        while (videoFrameReleaseHelper.pendingFrames.i != 0) {
            // peek at the oldest pending frame
            long presentationTimeUs = ((long[]) videoFrameReleaseHelper.pendingFrames.w)[videoFrameReleaseHelper.pendingFrames.d];
            Long streamOffset = (Long) videoFrameReleaseHelper.outputStreamOffsets.o(presentationTimeUs);
            // A new offset is kept for all later timing calls and triggers timingController.e(2)
            // once per change.
            if (streamOffset != null && streamOffset.longValue() != videoFrameReleaseHelper.lastOutputStreamOffset) {
                videoFrameReleaseHelper.lastOutputStreamOffset = streamOffset.longValue();
                videoFrameReleaseHelper.timingController.e(2);
            }
            int action = videoFrameReleaseHelper.timingController.a(presentationTimeUs, positionUs, elapsedRealtimeUs, videoFrameReleaseHelper.lastOutputStreamOffset, false, false, videoFrameReleaseHelper.bufferInfo);
            // Every action except 4 and 5 reports the frame time and bufferInfo.a to frameSink
            // before acting on it.
            if (!(action == 5 || action == 4)) {
                videoFrameReleaseHelper.frameSink.a(presentationTimeUs, videoFrameReleaseHelper.bufferInfo.a);
            }
            if (action == 0 || action == 1) {
                videoFrameReleaseHelper.lastFrameTimeUs = presentationTimeUs;
                // Action 0 releases at the current System.nanoTime, action 1 at the time held in
                // bufferInfo.b.
                boolean renderNow = action == 0;
                long removedTimeUs = videoFrameReleaseHelper.pendingFrames.d();
                gc6 newVideoSize = (gc6) videoFrameReleaseHelper.videoSizes.o(removedTimeUs);
                // Only a size that is present, differs from gc6.d and differs from the one last
                // applied rebuilds the format, so a repeated size costs nothing.
                if (!(newVideoSize == null || newVideoSize.equals(gc6.d) || newVideoSize.equals(videoFrameReleaseHelper.videoSize))) {
                    videoFrameReleaseHelper.videoSize = newVideoSize;
                    jz1 formatBuilder = new jz1();
                    formatBuilder.u = newVideoSize.a;
                    formatBuilder.v = newVideoSize.b;
                    formatBuilder.n = ir3.k("video/raw");
                    context.e = new androidx.media3.common.b(formatBuilder);
                    videoSink.i.execute(new ui4(28, context, newVideoSize));
                }
                if (renderNow) {
                    frameTimeNs = System.nanoTime();
                } else {
                    frameTimeNs = videoFrameReleaseHelper.bufferInfo.b;
                }
                vb6 controller = videoFrameReleaseHelper.timingController;
                // firstFrame is true only when controller.e was not already 3; only then, and only
                // with videoSink.e set, is x21 with 0 posted.
                boolean firstFrame = controller.e != 3;
                controller.e = 3;
                controller.l.getClass();
                controller.g = s96.F(SystemClock.elapsedRealtime());
                if (firstFrame && videoSink.e != null) {
                    videoSink.i.execute(new x21(context, 0));
                }
                androidx.media3.common.b format = (androidx.media3.common.b) context.e;
                // Without a stored format, a format from an empty builder is passed, so
                // videoSink.j.b never gets null here.
                if (format == null) {
                    jz1 builder = new jz1();
                    format = new androidx.media3.common.b(builder);
                }
                videoSink.j.b(removedTimeUs, frameTimeNs, format, null);
                uk3 poll = (uk3) videoSink.d.remove();
                poll.c.L0(poll.a, poll.b, frameTimeNs);
            } else if (action == 2 || action == 3) {
                videoFrameReleaseHelper.lastFrameTimeUs = presentationTimeUs;
                videoFrameReleaseHelper.pendingFrames.d();
                videoSink.i.execute(new x21(context, 1));
                uk3 poll2 = (uk3) videoSink.d.remove();
                xk3 renderer = poll2.c;
                kk3 codec = poll2.a;
                int bufferIndex = poll2.b;
                Trace.beginSection("dropVideoBuffer");
                codec.g(bufferIndex);
                Trace.endSection();
                renderer.Q0(0, 1);
            } else if (action != 4) {
                if (action != 5) {
                    cm.m(String.valueOf(action));
                }
                return;
            } else {
                // Action 4 only records lastFrameTimeUs; neither queue is touched.
                videoFrameReleaseHelper.lastFrameTimeUs = presentationTimeUs;
            }
        }
    }

}
