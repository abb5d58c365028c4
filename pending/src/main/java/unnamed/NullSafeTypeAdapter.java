package unnamed;

import java.io.IOException;

/**
 * Wraps a delegate so that null is handled here and never reaches the delegate.
 */
public final class NullSafeTypeAdapter extends lp2
{
    public final lp2 delegate;

    public NullSafeTypeAdapter(lp2 delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final Object a(xr2 in)
    {
        // A peeked token of kind 9 is consumed and read as null without calling the delegate.
        if (in.b0() == 9)
        {
            in.X();
            return null;
        }
        else
        {
            return delegate.a(in);
        }
    }

    @Override
    public final void d(yr2 out, Object value) throws IOException
    {
        if (value == null)
        {
            out.A();
        }
        else
        {
            delegate.d(out, value);
        }
    }

    @Override
    public final String toString()
    {
        return delegate + ".nullSafe()";
    }
}
