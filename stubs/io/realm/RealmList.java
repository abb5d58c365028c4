// Stand-in for io.realm.RealmList: a list field of a stored object (here a plain in-memory list).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** List of stored objects held in a field of another stored object. */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        for (E item : items) {
            add(item);
        }
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
