/*
 * Computes the encoded size in bytes of a protobuf map entry, with the key as field 1 and the
 * value as field 2. The constructor stores the key type, value type and default key in a
 * ContextHolder. computeMapEntrySize reads the two types back from such a holder and adds up a
 * per-field size for each. Each field's size is a tag part from the field number plus a payload
 * part chosen by the FieldType ordinal, either a fixed width or a length from the g helpers.
 */
package unnamed;

public final class MapEntrySizer {
    public final ContextHolder metadata;
    public final Object defaultKey;

    /**
     * The default key goes both into the ContextHolder and into its own field.
     */
    public MapEntrySizer(final FieldType keyType, final FieldType valueType, final Object defaultKey) {
        metadata = new ContextHolder(keyType, valueType, defaultKey, 17);
        this.defaultKey = defaultKey;
    }

    /**
     * The holder's key and value types are cast to FieldType, so a holder built with other types
     * fails here.
     */
    public static int computeMapEntrySize(ContextHolder contextHolder, Object key, Object value) {
        return computeFieldSize((FieldType) contextHolder.keyType, 1, key) + computeFieldSize((FieldType) contextHolder.valueType, 2, value);
    }

    private static int computeFieldSize(FieldType type, int some_number, Object value) {
        int tagSize = com.google.protobuf.g.c(some_number);
        // Groups are written between a start tag and an end tag, so the tag part counts twice.
        if (type == FieldType.GROUP) {
            tagSize *= 2;
        }
        // cases follow the declaration order of FieldType
        switch (type.ordinal()) {
            // Fixed-width cases cast the value only to check its type; the unboxed result is
            // unused and the width is a constant, 8 here for a Double.
            case 0:
                ((Double) value).doubleValue();
                return tagSize + 8;
            case 1:
                ((Float) value).floatValue();
                return tagSize + 4;
            case 2:
            case 3:
                return tagSize + com.google.protobuf.g.e((Long) value);
            case 4: {
                Integer casted_value = (Integer) value;
                return tagSize + com.google.protobuf.g.a(casted_value.intValue());
            }
            case 5:
                ((Long) value).longValue();
                return tagSize + 8;
            case 6:
                ((Integer) value).intValue();
                return tagSize + 4;
            case 7:
                ((Boolean) value).booleanValue();
                return tagSize + 1;
            case 8:
                // Accepts either a ByteSequence, sized as its length prefix plus its bytes, or a
                // String, sized through g.b.
                if (value instanceof ByteSequence) {
                    int byte_size = ((ByteSequence) value).size();
                    return tagSize + com.google.protobuf.g.d(byte_size) + byte_size;
                } else {
                    return tagSize + com.google.protobuf.g.b((String) value);
                }
            case 9:
                return tagSize + ((com.google.protobuf.h) (com.google.protobuf.a) value).a(null);
            case 10:
                // Unlike case 9, the payload here is preceded by g.d of its own size.
                int serializedSize = ((com.google.protobuf.h) (com.google.protobuf.a) value).a(null);
                return tagSize + com.google.protobuf.g.d(serializedSize) + serializedSize;
            case 11:
                if (value instanceof ByteSequence) {
                    int byte_size = ((ByteSequence) value).size();
                    return tagSize + com.google.protobuf.g.d(byte_size) + byte_size;
                } else {
                    int byte_size = ((byte[]) value).length;
                    return tagSize + com.google.protobuf.g.d(byte_size) + byte_size;
                }
            case 12:
                Integer casted_uint_value = (Integer) value;
                return tagSize + com.google.protobuf.g.d(casted_uint_value.intValue());
            case 13:
                if (value instanceof EnumValue) {
                    return tagSize + com.google.protobuf.g.a(((EnumValue) value).getNumber());
                } else {
                    Integer casted_value = (Integer) value;
                    return tagSize + com.google.protobuf.g.a(casted_value.intValue());
                }
            case 14:
                ((Integer) value).intValue();
                return tagSize + 4;
            case 15:
                ((Long) value).longValue();
                return tagSize + 8;
            case 16:
                Integer casted_sint_value = (Integer) value;
                // Zigzag mapping turns small negatives into small unsigned values: -1 gives
                // (-2)^(-1) = 1, and 1 gives 2^0 = 2.
                return tagSize + com.google.protobuf.g.d((casted_sint_value.intValue() << 1) ^ (casted_sint_value.intValue() >> 31));
            case 17:
                Long casted_value_sint_value = (Long) value;
                return tagSize + com.google.protobuf.g.e((casted_value_sint_value << 1) ^ (casted_value_sint_value.longValue() >> 63));
            default:
                Unreachable.fail("There is no way to get here, but the compiler thinks otherwise.");
        }
        return 0;
    }


}
