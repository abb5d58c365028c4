package unnamed;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class AtomicIntegerArrayAdapter extends TypeAdapter
{
    @Override
    public final Object b(JsonReader2 in)
    {
        // Values are buffered in a list first, because the array length must be known before the
        // array is created.
        ArrayList list = new ArrayList();
        in.a();
        while (in.I())
        {
            try
            {
                // A value that cannot be read as an int becomes a JsonSyntaxException.
                list.add(Integer.valueOf(in.V()));
            }
            catch (NumberFormatException e)
            {
                throw new JsonSyntaxException(e);
            }
        }
        in.t();
        int length = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(length);
        for (int i = 0; i < length; i++)
        {
            array.set(i, ((Integer) list.get(i)).intValue());
        }
        return array;
    }

    @Override
    public final void c(JsonWriter out, Object value)
    {
        AtomicIntegerArray array = (AtomicIntegerArray) value;
        // Elements are written in index order. An empty array produces an empty sequence.
        out.j();
        int length = array.length();
        for (int i = 0; i < length; i++)
        {
            out.V(array.get(i));
        }
        out.t();
    }
}
