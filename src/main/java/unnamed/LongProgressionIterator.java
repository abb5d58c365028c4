/*
 * Yields first, first + step and so on, up to last inclusive; it stops only on exact equality with
 * last, so last must be reachable from first in whole steps.
 */
package unnamed;

public final class LongProgressionIterator extends kotlin.collections.LongIterator {
    public final long end;
    public boolean hasRemaining;
    public long nextValue;
    public final long step;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // Empty when step is positive and first > last, or step is zero or less and first < last.
        // Example: 1, 7, 3 yields 1, 4, 7.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasRemaining = z;
        this.nextValue = z ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }

    @Override
    public long nextLong() {
        long value = this.nextValue;
        // Reaching end returns it once and clears hasRemaining; an empty iterator starts at end
        // with the flag off, so its first call throws NoSuchElementException.
        if (value == this.end) {
            if (this.hasRemaining) {
                this.hasRemaining = false;
            } else {
                throw new java.util.NoSuchElementException();
            }
        } else {
            this.nextValue = this.step + value;
        }
        return value;
    }
}
