/*
 * Provides a lazily created process-wide registry and falls back to a shared empty instance. The
 * first call to getGlobalInstance tries to get a registry by reflection from
 * RegistryFactory.registryClass. It caches the result in a volatile field that later calls read
 * without locking.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class SharedRegistry {
    public static final SharedRegistry emptyInstance;
    public static volatile SharedRegistry globalInstance;

    static {
        SharedRegistry.globalInstance = null;
        SharedRegistry registry = new SharedRegistry();
        Map map = Collections.EMPTY_MAP;
        emptyInstance = registry;
    }

    public static SharedRegistry getGlobalInstance() {
        // Reading the singleton makes sure its class is initialized first
        RuntimeSupport runtime = RuntimeSupport.INSTANCE;
        // Double-checked locking: once the field is set, the volatile read skips the lock, and the
        // second check inside the lock keeps two threads from both filling it.
        if(SharedRegistry.globalInstance == null) {
            synchronized(SharedRegistry.class) {
                if(SharedRegistry.globalInstance == null) {
                    SharedRegistry registry = null;
                    Class registryClass = RegistryFactory.registryClass;
                    if(registryClass != null) {
                        try {
                            // A missing method, a failing call or a null result leaves registry
                            // null, so the empty instance is cached instead.
                            registry = (SharedRegistry)registryClass.getDeclaredMethod("getEmptyRegistry", null).invoke(null, null);
                        }
                        catch(Exception ignored) {
                        }
                    }
                    if(registry == null) {
                        registry = SharedRegistry.emptyInstance;
                    }
                    SharedRegistry.globalInstance = registry;
                }
                return SharedRegistry.globalInstance;
            }
        }
        return SharedRegistry.globalInstance;
    }
}
