/*
 * Static slots for an ib7 instance, a lock object, and an AtomicInteger counter starting at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SingletonHolder {
    public static volatile ib7 instance;
    public static final Object lock = new Object();
    public static final AtomicInteger counter;

    static {
        new AtomicReference<>();
        counter = new AtomicInteger();
    }
}
