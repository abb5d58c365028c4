/*
 * Passes a c47 delegate to the a47 base and adds no behavior of its own.
 */
package unnamed;

public final class WrappingAdapterFactory extends a47
{
    public WrappingAdapterFactory(c47 delegate)
    {
        super(delegate);
    }
}
