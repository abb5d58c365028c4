/*
 * Produces retry delays that grow by factor up to maxDelay, each shifted at random by up to jitter
 * times that delay either way.
 */
package unnamed;

import java.util.Random;

public final class ExponentialBackoff {
    public long currentDelay;
    public double factor;
    public double jitter;
    public long maxDelay;
    public Random random;

    public final long nextDelay() {
        long delay = this.currentDelay;
        double current = ((double) delay);
        this.currentDelay = Math.min(((long) (current * this.factor)), this.maxDelay);
        double spread = this.jitter * current;
        double low = -spread;
        double high = spread;
        com.google.common.base.Preconditions.checkArgument(high >= low);
        double sample = this.random.nextDouble();
        // With currentDelay 1000, factor 2, jitter 0.1 and maxDelay 5000, this returns about 900
        // to 1100, and the next call starts from 2000.
        return delay + (((long) (sample * (high - low) + low)));
    }
}
