/*
 * Encodes a MetricsContainer by writing its storageMetrics value into the encoding context under a
 * single field descriptor. That descriptor is named storageMetrics and carries a
 * ProtobufAnnotation property. INSTANCE is shared, since the encoder holds no per-call state.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements ObjectEncoder {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
    public static final FieldDescriptor STORAGE_METRICS_DESCRIPTOR;

    static {
        HashMap properties = MapHelper.mapOf(ProtobufAnnotation.class, new ProtobufProperty(1));
        STORAGE_METRICS_DESCRIPTOR = new FieldDescriptor("storageMetrics", MapHelper.toProperties(properties));
    }

    @Override
    public void encode(Object object, Object object2) throws IOException {
        // The first argument must be a MetricsContainer and the second an ObjectEncoderContext;
        // other types fail these casts with ClassCastException.
        MetricsContainer metrics = (MetricsContainer)object;
        ((ObjectEncoderContext)object2).add(STORAGE_METRICS_DESCRIPTOR, metrics.storageMetrics);
    }
}
