/*
 * Builds, once at class load, the EncoderSet that maps seven classes to their encoder instances.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry2 {
    public static final EncoderSet adapters;

    static {
        HashMap encoders = new HashMap();
        HashMap valueEncoders = new HashMap();
        FallbackEncoder fallback = ts.j;
        encoders.put(TypeAdapterRegistry2.class, RegistryEncoder.INSTANCE);
        // Each class is removed from valueEncoders right after being put into encoders, so no
        // class sits in both maps; in this block valueEncoders ends up empty.
        valueEncoders.remove(TypeAdapterRegistry2.class);
        encoders.put(LayerGroup.class, LayerGroupEncoder.INSTANCE);
        valueEncoders.remove(LayerGroup.class);
        encoders.put(MetricsSection.class, MetricsSectionEncoder.INSTANCE);
        valueEncoders.remove(MetricsSection.class);
        encoders.put(LogEventData.class, LogEventEncoder.INSTANCE);
        valueEncoders.remove(LogEventData.class);
        encoders.put(MetricsEntry.class, MetricsEntryEncoder.INSTANCE);
        valueEncoders.remove(MetricsEntry.class);
        encoders.put(c72.class, yn.a);
        valueEncoders.remove(c72.class);
        encoders.put(CacheSize.class, CacheSizeSerializer.INSTANCE);
        valueEncoders.remove(CacheSize.class);
        // Both maps are copied into new HashMaps before being handed to the EncoderSet.
        adapters = new EncoderSet(new HashMap(encoders), new HashMap(valueEncoders), fallback, 2);
    }
}
