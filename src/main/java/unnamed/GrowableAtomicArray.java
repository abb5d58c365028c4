/*
 * Reads take the current array from a volatile field, so once a growing set stores its new array,
 * later reads see it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Atomic array that is replaced by a larger copy when a write goes past its end.
 */
public final class GrowableAtomicArray {
    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int i) {
        this.array = new AtomicReferenceArray<>(i);
    }

    public final Object get(int i) {
        AtomicReferenceArray atomicReferenceArray = this.array;
        // An index past the end gives null instead of throwing; a negative index still throws.
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final int size() {
        return this.array.length();
    }

    public final void set(int i, Object client) {
        AtomicReferenceArray atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, client);
            return;
        }
        // The new length is the larger of i + 1 and twice the old length: length 4 with i 5 gives
        // 8, with i 20 gives 21, and length 0 with i 0 gives 1.
        int i2 = i + 1;
        if (i2 < length * 2) {
            i2 = length * 2;
        }
        AtomicReferenceArray atomicReferenceArray2 = new AtomicReferenceArray(i2);
        for (int i3 = 0; i3 < length; i3++) {
            atomicReferenceArray2.set(i3, atomicReferenceArray.get(i3));
        }
        atomicReferenceArray2.set(i, client);
        // Stored last, after the copy and the write at i, so readers never see the new array half
        // filled.
        this.array = atomicReferenceArray2;
    }
}
