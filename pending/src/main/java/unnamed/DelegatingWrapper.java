package unnamed;

import java.util.List;
import java.util.Objects;

/**
 * Base type that answers its queries from the delegate returned by {@link #getDelegate()}.
 */
public abstract class DelegatingWrapper extends AbstractMessageBuilder {

	@Override
	public TransformResult transform(final Visitable item) {
		return this.applyTransform(item);
	}

	public abstract AbstractMessageBuilder getDelegate();

	@Override
	public ResultCarrier wrap(final Visitable item) {
		return this.applyTransform(item);
	}

	/**
	 * Create a new wrapper around the current delegate.
	 * @param item must not be null
	 * @return created wrapper
	 */
	public AbstractMessageBuilder applyTransform(final Visitable item) {
		Objects.requireNonNull(item);
		final AbstractMessageBuilder delegate = this.getDelegate();
		Objects.requireNonNull(delegate);
		return this.withDelegate(delegate);
	}

	/**
	 * Create new wrapper with supplied delegate.
	 * @param delegate another delegate
	 * @return created wrapper
	 */
	public abstract DelegatingWrapper
	withDelegate(final AbstractMessageBuilder delegate);

	@Override
	public final ProtoSchema getSchema() {
		return this.getDelegate().getSchema();
	}

	@Override
	public final ProtoRegistry getRegistry() {
		return this.getDelegate().getRegistry();
	}

	@Override
	public final List getFields() {
		return this.getDelegate().getFields();
	}

	@Override
	public boolean isLegacy() {
		return this.getDelegate().isLegacy();
	}

	@Override
	public ProtoDescriptor getDescriptor() {
		return this.getDelegate().getDescriptor();
	}
}
