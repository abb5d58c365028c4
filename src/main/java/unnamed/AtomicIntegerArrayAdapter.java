/*
 * Maps an AtomicIntegerArray to a JSON array of ints and back. Reading collects the numbers into a
 * list first, because the array's length must be known before it is created, and then copies them
 * in order. Writing emits each element in index order.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class AtomicIntegerArrayAdapter extends com.google.gson.TypeAdapter
{
    @Override
    public final Object read(com.google.gson.stream.JsonReader in) throws java.io.IOException
    {
        ArrayList list = new ArrayList();
        in.beginArray();
        while (in.hasNext())
        {
            try
            {
                list.add(Integer.valueOf(in.nextInt()));
            }
            catch (NumberFormatException e)
            {
                // A non-int element ends the read with JsonSyntaxException before any array is
                // built.
                throw new JsonSyntaxException(e);
            }
        }
        in.endArray();
        // Example: [4, 7] gives a list of two boxed ints, then an array of length 2 holding 4 and
        // 7. An empty JSON array gives length 0.
        int length = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(length);
        for (int i = 0; i < length; i++)
        {
            array.set(i, ((Integer) list.get(i)).intValue());
        }
        return array;
    }

    @Override
    public final void write(com.google.gson.stream.JsonWriter out, Object value) throws java.io.IOException
    {
        AtomicIntegerArray array = (AtomicIntegerArray) value;
        out.beginArray();
        int length = array.length();
        for (int i = 0; i < length; i++)
        {
            out.value(array.get(i));
        }
        out.endArray();
    }
}
