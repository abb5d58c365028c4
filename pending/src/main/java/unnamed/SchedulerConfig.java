/*
 * Pairs a clock with a per-key table of delay settings and computes retry delays from them. equals
 * and hashCode both cover exactly these two fields.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    public final long computeDelay(ScheduleKey key, long timestamp, int attemptNumber) {
        long remaining = timestamp - this.clock.getTime();
        // The key must have an entry in values, because the delay fields are read from the result
        // without a null check.
        ConfigValue value = (ConfigValue) this.values.get(key);
        long delay = value.delay;
        int attempt = attemptNumber - 1;
        long base = delay > 1L ? delay : 2L;
        // Flooring base at 2 keeps the log positive for attempt 1 and up, and max(1, …) keeps the
        // factor at least 1. For example, delay 1000 with attemptNumber 2 gives attempt 1, a
        // factor of log(10000)/log(1000) ≈ 1.33 and a raw delay of 3*1000*1.33 ≈ 4000. With
        // attemptNumber 1, log(0) is negative infinity, so the factor is 1 and the raw delay is
        // just delay.
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log(base * attempt));
        // Exponential backoff, at least the remaining time, capped by the configured maximum
        return Math.min(Math.max((long) (Math.pow(3.0d, attempt) * delay * factor), remaining), value.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfig)) {
            return false;
        }
        SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
        return this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values);
    }

    @Override
    public final int hashCode() {
        // Mixes the same two fields that equals compares, so equal configs always hash alike.
        return this.values.hashCode() ^ ((this.clock.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
