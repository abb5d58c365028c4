/*
 * Reads and writes an AtomicInteger as a plain JSON number with Gson's streaming reader and
 * writer.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends com.google.gson.TypeAdapter
{
    @Override
    public final Object read(com.google.gson.stream.JsonReader in) throws java.io.IOException
    {
        try
        {
            // A token that cannot be read as an int raises NumberFormatException, which is
            // rethrown as JsonSyntaxException.
            return new AtomicInteger(in.nextInt());
        }
        catch (NumberFormatException e)
        {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter out, Object value) throws java.io.IOException
    {
        out.value(((AtomicInteger) value).get());
    }
}
