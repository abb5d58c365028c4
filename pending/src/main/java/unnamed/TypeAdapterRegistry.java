/*
 * Registry that keeps each class in one of two maps, adapters or serializers. It starts with
 * built-in encoders for String, Boolean and Date, and the defaults are no null skipping and a
 * shared fallback encoder.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements EncoderRegistry {
    public static final FallbackObjectEncoder DEFAULT_ENCODER = new FallbackObjectEncoder(0);
    public static final PrimitiveValueEncoder STRING_ENCODER = new PrimitiveValueEncoder(0);
    public static final PrimitiveValueEncoder BOOLEAN_ENCODER = new PrimitiveValueEncoder(1);
    public static final DateValueEncoder DATE_ENCODER = new DateValueEncoder();
    public final HashMap adaptersByClass = new HashMap<>();
    public final HashMap serializersByClass = new HashMap<>();
    public final FallbackObjectEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public TypeAdapterRegistry() {
        this.fallbackEncoder = DEFAULT_ENCODER;
        this.ignoreNullValues = false;

        // Each put is paired with a removal from the other map, so a class is never registered in
        // both.
        this.serializersByClass.put(String.class, STRING_ENCODER);
        this.adaptersByClass.remove(String.class);

        this.serializersByClass.put(Boolean.class, BOOLEAN_ENCODER);
        this.adaptersByClass.remove(Boolean.class);

        this.serializersByClass.put(Date.class, DATE_ENCODER);
        this.adaptersByClass.remove(Date.class);
    }

    /**
     * Registering an adapter replaces any serializer for that type, including a built-in one.
     * Returns this for chaining.
     */
    public final EncoderRegistry registerAdapter(Class type, EventConsumer adapter) {
        this.adaptersByClass.put(type, adapter);
        this.serializersByClass.remove(type);
        return this;
    }
}
