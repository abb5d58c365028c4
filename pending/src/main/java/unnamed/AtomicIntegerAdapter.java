package unnamed;

import com.google.gson.JsonSyntaxException;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerAdapter extends TypeAdapter
{
    @Override
    public final Object b(JsonReader2 in)
    {
        try
        {
            // A value that cannot be read as an int becomes a JsonSyntaxException.
            return new AtomicInteger(in.V());
        }
        catch (NumberFormatException e)
        {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final void c(JsonWriter out, Object value)
    {
        // Writes the value held at the moment of the call as a plain int.
        out.V(((AtomicInteger) value).get());
    }
}
