/*
 * Map with two modes chosen by the constructor: mode 0 views a supplied map as if its null key
 * were absent, and mode 1 forwards to its own new HashMap. All read methods except values check
 * mode, and in mode 0 they filter or adjust the backing map's answer. put, putAll, remove, clear
 * and values go straight to the backing map in both modes. The Internal helpers and backingMap
 * give unfiltered access to that same map.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WrapperMap extends RealmObjects implements Map {
    // 0: wraps a given map and hides its null key; 1: owns a HashMap
    public final int mode;
    /**
     * Every operation ends on this map; in mode 1 it is always a HashMap.
     */
    public final Map delegate;

    public WrapperMap() {
        super(9);
        this.mode = 1;
        this.delegate = new HashMap();
    }

    public WrapperMap(Map map) {
        super(9);
        this.mode = 0;
        this.delegate = map;
    }

    @Override // java.util.Map
    public boolean containsKey(Object obj) {
        switch (this.mode) {
            case 0:
                // In mode 0 a null key is reported absent, even when the backing map holds it.
                return obj != null && containsKeyInternal(obj);
            default:
                return containsKeyInternal(obj);
        }
    }

    @Override // java.util.Map
    public boolean containsValue(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // Walks the filtered entry set, so the null-key entry is skipped; a null obj
                    // matches by ==, and any other obj by obj.equals.
                    Iterator it = ((FilteredSet) entrySet()).iterator();
                    BaseIterator values = new IteratorWrapper(it);
                    if (obj == null) {
                        while (values.hasNext()) {
                            if (values.next() == null) {
                                return true;
                            }
                        }
                        return false;
                    }
                    while (values.hasNext()) {
                        if (obj.equals(values.next())) {
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return containsValueInternal(obj);
        }
    }

    @Override // java.util.Map
    public Set entrySet() {
        switch (this.mode) {
            case 0:
                // Entries with a null key are dropped through NullKeyFilter.
                return SetSupport.filtered(entrySetInternal(), new NullKeyFilter(0));
            default:
                return entrySetInternal();
        }
    }

    @Override // java.util.Map
    public boolean equals(Object obj) {
        switch (this.mode) {
            case 0:
                // Compared through MapSupport.mapEquals against this filtered view; null is never
                // equal.
                return obj != null && MapSupport.mapEquals(this, obj);
            default:
                return equalsInternal(obj);
        }
    }

    public final boolean equalsInternal(Object obj) {
        // The same object is equal at once; otherwise the backing map decides.
        return obj == this ? true : backingMap().equals(obj);
    }

    @Override // java.util.Map
    public Object get(Object obj) {
        switch (this.mode) {
            case 0:
                // In mode 0 a lookup of the null key gives null, whatever that key maps to.
                if (obj == null) {
                    return null;
                }
                return (List) getInternal(obj);
            default:
                return getInternal(obj);
        }
    }

    @Override // java.util.Map
    public int hashCode() {
        switch (this.mode) {
            case 0:
                // Hashes only the filtered entries.
                return SetSupport.hashCodeOf(entrySet());
            default:
                return hashCodeInternal();
        }
    }

    @Override // java.util.Map
    public boolean isEmpty() {
        switch (this.mode) {
            case 0:
                // Example: a backing map holding only null to x counts as empty, and size gives 0.
                return isEmptyInternal() || (sizeInternal() == 1 && containsKeyInternal(null));
            default:
                return isEmptyInternal();
        }
    }

    @Override // java.util.Map
    public Set keySet() {
        switch (this.mode) {
            case 0:
                return SetSupport.filtered(keySetInternal(), new NullKeyFilter(1));
            default:
                return keySetInternal();
        }
    }

    @Override // java.util.Map
    public final Object put(Object obj, Object obj2) {
        return backingMap().put(obj, obj2);
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        backingMap().putAll(map);
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        return backingMap().remove(obj);
    }

    @Override // java.util.Map
    public int size() {
        switch (this.mode) {
            case 0:
                // Example: {null to a, k to b} has a backing size of 2 and reports 1.
                return sizeInternal() - (containsKeyInternal(null) ? 1 : 0);
            default:
                return sizeInternal();
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        return backingMap().values();
    }

    @Override
    public final Object unwrap() {
        switch (this.mode) {
            case 0:
                // Both modes hand back the delegate itself.
                return this.delegate;
            default:
                return (HashMap) this.delegate;
        }
    }

    public final boolean containsKeyInternal(Object obj) {
        return backingMap().containsKey(obj);
    }

    public final boolean containsValueInternal(Object obj) {
        return backingMap().containsValue(obj);
    }

    public final Set entrySetInternal() {
        return backingMap().entrySet();
    }

    public final Object getInternal(Object obj) {
        return backingMap().get(obj);
    }

    public final int hashCodeInternal() {
        return backingMap().hashCode();
    }

    public final boolean isEmptyInternal() {
        return backingMap().isEmpty();
    }

    public final Set keySetInternal() {
        return backingMap().keySet();
    }

    public final int sizeInternal() {
        return backingMap().size();
    }

    public double percentageMatching() {
        // Reads delegate as a HashMap whose values are MatchableItem.
        HashMap mapFitlet = (HashMap) this.delegate;
        // An empty map gives 0.0 rather than dividing by zero.
        if (mapFitlet.isEmpty()) {
            return 0.0d;
        }
        Collection values = mapFitlet.values();
        int i = 0;
        Iterator it = values.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            i++;
            if (((MatchableItem) it.next()).matches()) {
                i2++;
            }
        }
        // The cast makes the division floating point; example: 4 values with 1 match give 1 / 4 *
        // 100 = 25.0.
        return (double) i2 / i * 100.0d;
    }

    public final Map backingMap() {
        switch (this.mode) {
            case 0:
                return this.delegate;
            default:
                return (HashMap) this.delegate;
        }
    }

    @Override // java.util.Map
    public final void clear() {
        backingMap().clear();
    }
}
