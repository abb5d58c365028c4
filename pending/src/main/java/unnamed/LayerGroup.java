/*
 * Plain immutable holder that groups a layer source, its item list, a transform of type
 * StorageMetrics and a label. The list reference is stored as given, so the caller and this group
 * share the same list.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

public final class LayerGroup {
    public static final int EMPTY_INDEX = 0;
    public final LayerSource source;
    public final List items;
    public final StorageMetrics transform;
    public final String label;

    static {
        DesugarCollections.unmodifiableList(new ArrayList<>());
    }

    public LayerGroup(LayerSource source, List list, StorageMetrics storageMetrics, String str) {
        this.source = source;
        this.items = list;
        this.transform = storageMetrics;
        this.label = str;
    }
}
