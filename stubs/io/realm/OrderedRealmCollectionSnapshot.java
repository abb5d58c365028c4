// Stand-in for io.realm.OrderedRealmCollectionSnapshot: a RealmResults frozen at one moment.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The rows of a result at the time the snapshot was taken. */
public class OrderedRealmCollectionSnapshot<E> extends AbstractList<E> {
    private final List<E> rows;

    OrderedRealmCollectionSnapshot(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
