/*
 * Writes a cache-size record into a field sink as two tagged fields: the current byte count under
 * tag 1 and the maximum byte count under tag 2, using a shared INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class CacheSizeSerializer implements EventConsumer {
    public static final FieldKey currentCacheSizeBytes = new FieldKey("currentCacheSizeBytes",
            MapHelper.unmodifiable(MapHelper.mapOf(FieldTag.class, new FieldTagValue(1))));
    public static final FieldKey maxCacheSizeBytes = new FieldKey("maxCacheSizeBytes",
            MapHelper.unmodifiable(MapHelper.mapOf(FieldTag.class, new FieldTagValue(2))));
    public static final CacheSizeSerializer INSTANCE = new CacheSizeSerializer();

    @Override
    public void write(Object obj, Object obj2) throws IOException {
        // Both casts throw ClassCastException if the caller passes other types; the current size
        // is added before the maximum.
        CacheSizeData cacheSizeData = (CacheSizeData) obj;
        FieldSink fieldSink = (FieldSink) obj2;
        fieldSink.add(currentCacheSizeBytes, cacheSizeData.currentBytes);
        fieldSink.add(maxCacheSizeBytes, cacheSizeData.maxBytes);
    }
}
