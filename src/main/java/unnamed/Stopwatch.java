/*
 * Measures elapsed time from System.nanoTime and prints it in the largest unit that fits. Call
 * start once; elapsed then returns the nanoseconds since that call, or 0 before it, and toString
 * formats that value with chooseUnit and abbreviate.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.DAYS;
import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MICROSECONDS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.NANOSECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * An object that measures elapsed time in nanoseconds.
 */
public final class Stopwatch {

    public final com.google.common.base.Ticker ticker;
    public boolean isRunning;
    public long startNanos;

    /**
     * Creates (but does not start) a new stopwatch using {@link System#nanoTime} as its time source.
     */
    public Stopwatch() {
        this.ticker = com.google.common.base.Ticker.systemTicker();
    }

    /**
     * Returns the elapsed nanoseconds, or 0 when the stopwatch is not running.
     */
    public long elapsed() {
        // Before start this returns 0, so toString prints "0.000 ns".
        return isRunning ? (System.nanoTime() - startNanos) : 0L;
    }

    /**
     * Starts the stopwatch; fails if it is already running.
     */
    public void start() {
        // checkState throws IllegalStateException with this message on a second start, leaving
        // startNanos unchanged.
        com.google.common.base.Preconditions.checkState(!isRunning, "This stopwatch is already running.");
        isRunning = true;
        startNanos = System.nanoTime();
    }

    /**
     * Returns a string representation of the current elapsed time.
     */
    @Override
    public String toString() {
        long nanos = elapsed();
        TimeUnit unit = chooseUnit(nanos);
        // Divides by the nanoseconds in one unit: 1,500,000 ns picks MILLISECONDS, giving
        // 1500000/1000000 = 1.5, which prints as "1.500 ms". Locale.ROOT keeps the decimal point a
        // dot in every locale.
        double value = (double) nanos / NANOSECONDS.convert(1, unit);

        return String.format(Locale.ROOT, "%.4g", value) + " " + abbreviate(unit);
    }

    /**
     * Tries units from largest to smallest and returns the first in which nanos makes at least one
     * whole unit; zero or negative input falls through to NANOSECONDS.
     */
    private static TimeUnit chooseUnit(long nanos) {
        if (DAYS.convert(nanos, NANOSECONDS) > 0) {
            return DAYS;
        }
        if (HOURS.convert(nanos, NANOSECONDS) > 0) {
            return HOURS;
        }
        if (MINUTES.convert(nanos, NANOSECONDS) > 0) {
            return MINUTES;
        }
        if (SECONDS.convert(nanos, NANOSECONDS) > 0) {
            return SECONDS;
        }
        if (MILLISECONDS.convert(nanos, NANOSECONDS) > 0) {
            return MILLISECONDS;
        }
        if (MICROSECONDS.convert(nanos, NANOSECONDS) > 0) {
            return MICROSECONDS;
        }
        return NANOSECONDS;
    }

    private static String abbreviate(TimeUnit unit) {
        switch (unit) {
            case NANOSECONDS:
                return "ns";
            case MICROSECONDS:
                return "\u03bcs"; // μs
            case MILLISECONDS:
                return "ms";
            case SECONDS:
                return "s";
            case MINUTES:
                return "min";
            case HOURS:
                return "h";
            case DAYS:
                return "d";
            default:
                // TimeUnit has exactly the seven constants handled above, so this branch is never
                // reached.
                throw new AssertionError();
        }
    }
}
