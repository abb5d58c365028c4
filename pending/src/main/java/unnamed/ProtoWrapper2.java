/*
 * Message builder bound to a descriptor given at construction. It returns the inherited
 * defaultInstance as its default and implements clone through the inherited copy().
 */
package unnamed;

public final class ProtoWrapper2 extends MessageBuilder implements MessageSource {
    @Override
    public final com.google.crypto.tink.shaded.protobuf.f getDefaultInstance() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ProtoWrapper2(com.google.crypto.tink.shaded.protobuf.f descriptor) {
        super(descriptor);
    }
}
