/*
 * Type wrapper that forwards to a delegate and produces adjusted copies when nullability or
 * annotations change.
 */
package unnamed;

import java.util.Objects;

public abstract class WrappedType extends DelegatingWrapper {
    public final AbstractMessageBuilder delegate;

    public WrappedType(AbstractMessageBuilder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AbstractMessageBuilder getDelegate() {
        return this.delegate;
    }

    @Override
    public final AbstractMessageBuilder withNullability(boolean nullable) {
        // Returns this when the requested flag equals isLegacy(). Otherwise it asks the delegate
        // for the new nullability and reapplies this wrapper's descriptor.
        return nullable == isLegacy()
                ? this
                : getDelegate().withNullability(nullable).withAnnotations(getDescriptor());
    }

    @Override
    public final AbstractMessageBuilder withAnnotations(ProtoDescriptor annotations) {
        Objects.requireNonNull(annotations);
        // The same descriptor, compared by reference, returns this. Any other descriptor wraps
        // this in a DescriptorOverride.
        return annotations == getDescriptor() ? this : new DescriptorOverride(this, annotations);
    }
}
