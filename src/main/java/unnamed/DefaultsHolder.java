package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class DefaultsHolder {
    public static final int DEFAULT_INDEX = 0;

    static {
        // The map is created and immediately discarded.
        new ConcurrentHashMap<>();
    }
}
