/*
 * Pairs a protobuf default instance with the ProtoSchema taken from it at construction. The
 * constructor rejects a null instance, and LOCAL_CACHE is one thread-local shared by all holders.
 */
package unnamed;

/**
 * Holds a protobuf default instance together with the schema it provides.
 */
public final class ProtoSchemaHolder {

    public final int cachedIndex;

    public ProtoSchemaHolder(com.google.protobuf.a defaultInstance) {
        Checks.requireNonNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        schema = (ProtoSchema) ((com.google.protobuf.h) defaultInstance).e(7);

        // The only constructor always sets -1.
        cachedIndex = -1;
    }

    public final com.google.protobuf.a defaultInstance;
    public final ProtoSchema schema;

    public static final ThreadLocal LOCAL_CACHE = new ThreadLocal();
}
