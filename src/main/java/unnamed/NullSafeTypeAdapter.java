/*
 * Wraps another Gson type adapter so that JSON null maps to Java null in both directions; the
 * delegate is called only for other values.
 */
package unnamed;

import java.io.IOException;

public final class NullSafeTypeAdapter extends com.google.gson.TypeAdapter
{
    public final com.google.gson.TypeAdapter delegate;

    public NullSafeTypeAdapter(com.google.gson.TypeAdapter delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final Object read(com.google.gson.stream.JsonReader in) throws IOException
    {
        // A peeked NULL token is consumed and read as null without calling the delegate.
        if (in.peek() == com.google.gson.stream.JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }
        else
        {
            return delegate.read(in);
        }
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter out, Object value) throws IOException
    {
        // A null value is written as JSON null, so the delegate never receives null.
        if (value == null)
        {
            out.nullValue();
        }
        else
        {
            delegate.write(out, value);
        }
    }

    @Override
    public final String toString()
    {
        // Example: a delegate whose toString gives X makes this adapter print as X.nullSafe().
        return delegate + ".nullSafe()";
    }
}
