/*
 * List extension adding indexed item access, copying, listener registration and conversion to a
 * plain List.
 */
package unnamed;

import java.util.List;

public interface SnapshotList extends List {
    Object getItem(int i);

    SnapshotList copy();

    void addListener(SnapshotListener listener);

    List toList();
}
