/*
 * Growable list of primitive ints, stored as a backing array plus a separate size count, that
 * boxes values only at the List interface. Mutating methods first call ensureMutable from the
 * guarded base class. Insertions at an index, bulk adds and removals bump modCount. Bulk adds and
 * equality against another IntArrayList work on the arrays directly instead of going through boxed
 * iteration. EMPTY_LIST is a shared instance created as not mutable.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends GuardedList implements RandomAccess, IntElementList {
    public static final int[] EMPTY_ARRAY = new int[0];
    public static final IntArrayList EMPTY_LIST = new IntArrayList(EMPTY_ARRAY, 0, false);
    /**
     * Backing storage. Only indexes below size hold elements, and the array's length is the
     * current capacity.
     */
    public int[] array;
    public int size;

    public IntArrayList(int[] array, int size, boolean mutable) {
        super(mutable);
        this.array = array;
        this.size = size;
    }

    public final void addInt(int element) {
        ensureMutable();
        int length = array.length;
        if (this.size == length) {
            // When the array is full, grows it to a capacity computed by GrowthMath and copies the
            // live elements across.
            int[] grown = new int[GrowthMath.grow(length, 3, 2, 1, 10)];
            System.arraycopy(array, 0, grown, 0, this.size);
            array = grown;
        }
        array[this.size++] = element;
    }

    @Override
    public final boolean add(Object o) {
        this.addInt((Integer) o);
        return true;
    }

    @Override
    public final void add(int i, Object o) {
        int value = (Integer) o;
        ensureMutable();
        // Inserting at index size is allowed and appends. Any index outside 0..size is reported
        // through Failures.
        if (i < 0 || i > this.size) {
            Failures.indexError(BundleChecks.concat("Index:", i, this.size, ", Size:"));
            return;
        }
        int[] elements = this.array;
        int length = elements.length;
        if (this.size < length) {
            // Shifts the tail right by one in place. For example, inserting x at index 1 into
            // [5,6,7] moves 6 and 7 up, giving [5,x,6,7].
            System.arraycopy(elements, i, elements, i + 1, this.size - i);
        } else {
            int[] grown = new int[GrowthMath.grow(length, 3, 2, 1, 10)];
            // When the array is full, copies the head and the shifted tail straight into the new
            // array, leaving slot i free.
            System.arraycopy(this.array, 0, grown, 0, i);
            System.arraycopy(this.array, i, grown, i + 1, this.size - i);
            this.array = grown;
        }
        this.array[i] = value;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = ProtoCharsets.DEFAULT;
        // A null collection throws NullPointerException here, before any element is added.
        collection.getClass();
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList intArrayList = (IntArrayList) collection;
        int added = intArrayList.size;
        if (added == 0) {
            return false;
        }
        int current = this.size;
        // Guards against int overflow of the new size. For example, size 10 plus 5 added elements
        // gives newSize 15, and the array is enlarged to exactly that length if it is shorter.
        if (Integer.MAX_VALUE - current < added) {
            throw new OutOfMemoryError();
        }
        int newSize = current + added;
        int[] elements = this.array;
        if (newSize > elements.length) {
            this.array = Arrays.copyOf(elements, newSize);
        }
        System.arraycopy(intArrayList.array, 0, this.array, this.size, intArrayList.size);
        this.size = newSize;
        this.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object o) {
        return indexOf(o) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayList)) {
            // Lists that are not IntArrayLists fall back to the base class comparison.
            return super.equals(obj);
        }
        IntArrayList intArrayList = (IntArrayList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] other = intArrayList.array;
        for (int i = 0; i < this.size; i++) {
            if (this.array[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    public final int getInt(int i) {
        checkIndex(i);
        return array[i];
    }

    @Override
    public final int hashCode() {
        // Applies h = 31*h + element, starting from 1. For [1, 2] this gives 31*1+1 = 32, then
        // 32*31+2 = 994.
        int hash = 1;
        for (int i = 0; i < this.size; i++) {
            hash = (hash * 31) + this.array[i];
        }
        return hash;
    }

    @Override
    public final int indexOf(Object o) {
        // Arguments that are not Integers, null included, are never found.
        if (!(o instanceof Integer)) {
            return -1;
        }
        int intValue = (Integer) o;
        int size = this.size;
        for (int i = 0; i < size; i++) {
            if (this.array[i] == intValue) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        int[] elements = this.array;
        int removed = elements[i];
        // Removing the last element needs no shift.
        if (i < this.size - 1) {
            System.arraycopy(elements, i + 1, elements, i, this.size - i - 1);
        }
        this.size--;
        this.modCount++;
        return removed;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex >= fromIndex) {
            int[] elements = this.array;
            // Moves the elements from toIndex onward down to fromIndex. For example, with size 6
            // and range 1..3, it copies 3 elements and leaves size 4.
            System.arraycopy(elements, toIndex, elements, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        Failures.indexError("toIndex < fromIndex");
    }

    @Override
    public final int size() {
        return this.size;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            Failures.indexError(BundleChecks.concat("Index:", i, this.size, ", Size:"));
        }
    }

    @Override
    public final ResizableList mutableCopyWithCapacity(int i) {
        // The capacity must be at least size. Capacity 0 is possible only for an empty list, and
        // that case shares EMPTY_ARRAY.
        if (i >= this.size) {
            return new IntArrayList(i == 0 ? EMPTY_ARRAY : Arrays.copyOf(array, i), this.size, true);
        }
        ArgumentChecks.fail();
        return null;
    }

    @Override
    public final Object set(int i, Object o) {
        int value = (Integer) o;
        ensureMutable();
        checkIndex(i);
        int[] elements = this.array;
        // Returns the old element boxed. Replacing an element does not change modCount.
        Object previous = elements[i];
        elements[i] = value;
        return previous;
    }
}
