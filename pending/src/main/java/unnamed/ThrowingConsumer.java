/*
 * Encoder whose encode never returns: it throws the exception ErrorMessages.exceptionFor builds
 * from the value.
 */
package unnamed;

public final class ThrowingConsumer implements Encoder {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    @Override
    public final void encode(Object value, Object context) {
        throw ErrorMessages.exceptionFor(value);
    }
    static {
        FieldDescriptor.of("messagingClientEventExtension");
    }
}
