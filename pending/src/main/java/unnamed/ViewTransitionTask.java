/*
 * Holds one of two deferred jobs and runs it later; the constructor used sets kind. In kind 1 the
 * fields hold a source, a code, an exception, bytes and a header map, and run passes them to the
 * rb7 in the source's C field, along with its v. In kind 0 the fields hold two pairs of lists,
 * views and names. For each of the first count indices, run sets each view's transition name from
 * the matching name list.
 */
package unnamed;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewTransitionTask implements Runnable
{
    public final int kind;

    public final int count;

    public final Object firstValue;

    public final Serializable secondValue;

    public final Object thirdValue;

    public final Object fourthValue;

    /**
     * The four value fields are shared by both jobs; what each one holds depends on kind.
     */
    public ViewTransitionTask(x57 source, int code, Exception exception, byte[] data, Map headers)
    {
        kind = 1;
        firstValue = source;
        count = code;
        secondValue = exception;
        thirdValue = data;
        fourthValue = headers;
    }

    public ViewTransitionTask(int count, ArrayList sharedElementSourceNames, ArrayList sharedElementTargetNames, ArrayList sourceElements, ArrayList targetElements)
    {
        kind = 0;
        this.count = count;
        firstValue = sharedElementSourceNames;
        secondValue = sharedElementTargetNames;
        thirdValue = sourceElements;
        fourthValue = targetElements;
    }

    @Override
    public final void run()
    {
        int kind = this.kind;
        Object fourthValue = this.fourthValue;
        Object thirdValue = this.thirdValue;
        Serializable secondValue = this.secondValue;
        Object firstValue = this.firstValue;
        switch (kind)
        {
            // default covers kind 1, the only value other than 0 that a constructor sets.
            default:
            {
                x57 source = (x57) firstValue;
                Exception exception = (Exception) secondValue;
                byte[] data = (byte[]) thirdValue;
                Map headers = (Map) fourthValue;
                ((rb7) source.C).a(source.v, count, exception, data, headers);
                return;
            }
            case 0:
            {
                // count bounds all four lists: each must hold at least count entries, or
                // ArrayList.get throws IndexOutOfBoundsException. With count 2, indices 0 and 1 of
                // every list are used.
                for (int i = 0; i < count; i++)
                {
                    View view = (View) ((ArrayList) firstValue).get(i);
                    String transitionName = (String) ((ArrayList) secondValue).get(i);
                    WeakHashMap transitionNames = ViewCompat.a;
                    view.setTransitionName(transitionName);
                    ((View) ((ArrayList) thirdValue).get(i)).setTransitionName((String) ((ArrayList) fourthValue).get(i));
                }
                return;
            }
        }
    }
}
