/*
 * Builder that edits a working message instance created from a default instance and hands it out
 * through build or buildPartial. Field merging and the finishing step in buildPartial both use the
 * per-class schema from SchemaRegistry. ensureMutable swaps in a fresh instance carrying the same
 * fields whenever instance.i() returns false.
 */
package unnamed;

import com.google.protobuf.UninitializedMessageException;

public abstract class MessageBuilder implements Cloneable {
    public final com.google.protobuf.h defaultInstance;
    public com.google.protobuf.h instance;

    public MessageBuilder(com.google.protobuf.h defaultInstance) {
        this.defaultInstance = defaultInstance;
        // Construction is refused with the shown message when defaultInstance.i() returns true.
        if (defaultInstance.i()) {
            ArgumentErrors.raise("Default instance must be immutable.");
            throw null;
        }
        instance = defaultInstance.k();
    }

    public static void mergeFields(Object destination, Object source) {
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.getClass();
        registry.schemaFor(destination.getClass()).mergeFrom(destination, source);
    }

    public final com.google.protobuf.h build() {
        com.google.protobuf.h message = buildPartial();
        message.getClass();
        // build rejects a message that fails the static check with UninitializedMessageException.
        // buildPartial skips that check.
        if (com.google.protobuf.h.h(message, true)) {
            return message;
        } else {
            throw new UninitializedMessageException();
        }
    }

    public final com.google.protobuf.h buildPartial() {
        // When i() is false, the instance is returned as is. Otherwise the schema's makeImmutable
        // and then j() run on it before it is returned.
        if (!instance.i()) {
            return instance;
        } else {
            com.google.protobuf.h builtInstance = this.instance;
            builtInstance.getClass();
            SchemaRegistry registry = SchemaRegistry.INSTANCE;
            registry.getClass();
            registry.schemaFor(builtInstance.getClass()).makeImmutable(builtInstance);
            builtInstance.j();
            return this.instance;
        }
    }

    @Override
    public final Object clone() {
        // The copy starts from a builder produced by the default instance and takes this builder's
        // buildPartial result as its working instance.
        MessageBuilder builder = (MessageBuilder) this.defaultInstance.e(5);
        builder.instance = this.buildPartial();
        return builder;
    }

    public final void ensureMutable() {
        if (!instance.i()) {
            com.google.protobuf.h fresh = defaultInstance.k();
            mergeFields(fresh, instance);
            this.instance = fresh;
        }
    }
}
