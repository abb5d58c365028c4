package unnamed;

/**
 * Holds the full-runtime extension registry class that ExtensionRegistryHolder asks for its empty
 * registry; null when only the lite runtime is present.
 */
final class ExtensionRegistryLoader {
    static final Class<?> registryClass = find();

    private static Class<?> find() {
        try {
            return Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
