/*
 * Encodes a log event's data as two fields, logSource with protobuf tag 1 and logEventDropped with
 * tag 2. A single shared INSTANCE serves all calls, and encode casts its arguments to the data and
 * context types.
 */
package unnamed;

import java.io.IOException;

public final class LogEventEncoder implements Encoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    public static final FieldDescriptor LOG_SOURCE_DESCRIPTOR = new FieldDescriptor("logSource",
            CollectionHelpers.unmodifiableCopy(CollectionHelpers.mapOf(ProtobufTagAnnotation.class, new ProtobufTag(1))));
    public static final FieldDescriptor LOG_EVENT_DROPPED_DESCRIPTOR = new FieldDescriptor("logEventDropped",
            CollectionHelpers.unmodifiableCopy(CollectionHelpers.mapOf(ProtobufTagAnnotation.class, new ProtobufTag(2))));

    @Override
    public final void encode(Object object, Object context) throws IOException {
        LogEventData logEventData = (LogEventData) object;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // Fields are added in tag order, 1 then 2.
        objectEncoderContext.add(LOG_SOURCE_DESCRIPTOR, logEventData.logSource);
        objectEncoderContext.add(LOG_EVENT_DROPPED_DESCRIPTOR, logEventData.logEventDropped);
    }
}
