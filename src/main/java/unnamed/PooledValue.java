/*
 * Wraps an object so that equality and hashing follow the wrapped value. of draws instances from a
 * shared static deque before allocating new ones.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PooledValue {

    public static final ArrayDeque POOL = new ArrayDeque<>(0);
    public Object value;

    // Reuses a pooled instance when one is available.
    public static PooledValue of(Object obj) {
        PooledValue pooledValue;
        // Only the poll is synchronized, because the deque is not thread-safe. Once removed, the
        // instance belongs to the caller alone.
        synchronized (POOL) {
            pooledValue = (PooledValue) POOL.poll();
        }
        if (pooledValue == null) {
            pooledValue = new PooledValue();
        }
        // Overwriting value ensures a reused instance never keeps the object it held before.
        pooledValue.value = obj;
        return pooledValue;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof PooledValue) && this.value.equals(((PooledValue) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
