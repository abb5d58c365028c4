/*
 * Provides one process-wide registry, created lazily on the first call to getGlobalInstance. It
 * first tries a registry class found through reflection and otherwise falls back to the empty
 * registry built in the static block. Double-checked locking on the volatile field makes sure only
 * one instance is ever published.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ExtensionRegistryHolder {
    public static volatile ExtensionRegistryHolder globalInstance;
    public static final ExtensionRegistryHolder emptyRegistry;

    static {
        ExtensionRegistryHolder extensionRegistryHolder = new ExtensionRegistryHolder();
        Map<?, ?> emptyMap = Collections.emptyMap();
        emptyRegistry = extensionRegistryHolder;
    }

    public static ExtensionRegistryHolder getGlobalInstance() {
        ExtensionRegistryHolder extensionRegistryHolder = globalInstance;
        // The unlocked read returns quickly once an instance has been published. The locked
        // re-read stops two threads that both saw null from assigning it twice.
        if (extensionRegistryHolder == null) {
            synchronized (ExtensionRegistryHolder.class) {
                extensionRegistryHolder = globalInstance;
                if (extensionRegistryHolder == null) {
                    Class<?> registryClass = ExtensionRegistryLoader.registryClass;
                    if (registryClass != null) {
                        try {
                            // Calls the static getEmptyRegistry on the loaded class. Any exception
                            // from the lookup or the call leaves the holder null, so the fallback
                            // below takes over.
                            extensionRegistryHolder = (ExtensionRegistryHolder) registryClass
                                    .getDeclaredMethod("getEmptyRegistry").invoke(null);
                        } catch (Exception e) {
                            // Falls back to the built-in empty registry below.
                        }
                    }
                    if (extensionRegistryHolder == null) {
                        extensionRegistryHolder = emptyRegistry;
                    }
                    // Whatever is chosen here, either the reflected result or the empty registry,
                    // is stored once and returned on every later call.
                    globalInstance = extensionRegistryHolder;
                }
            }
        }
        return extensionRegistryHolder;
    }
}
