/*
 * Encodes a MessagingClientEvent by writing its one nested value as a single field. The field's
 * descriptor is built once in the static block, named messagingClientEvent and tagged with proto
 * field number 1.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingClientEventEncoder implements EventEncoder {
   public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
   public static final FieldSpec MESSAGING_CLIENT_EVENT_DESCRIPTOR;

   @Override
   public final void encode(Object value, Object context) throws IOException {
      MessagingClientEvent event = (MessagingClientEvent) value;
      ((EncodingContext) context).encode(MESSAGING_CLIENT_EVENT_DESCRIPTOR, event.messagingClientEvent);
   }

   static {
      HashMap properties = MapHelpers.mapOf(ProtoTag.class, new ProtoTagValue(1));
      MESSAGING_CLIENT_EVENT_DESCRIPTOR = new FieldSpec("messagingClientEvent", MapHelpers.asProperties(properties));
   }
}
