/*
 * Compares two object arrays element by element, recursing into nested object arrays and comparing
 * primitive arrays and the payload wrappers by content through Arrays.equals, while any other
 * element pair falls back to equals.
 */
package unnamed

import java.util.Arrays

open class DeepArrayEquality() : ArrayHolderBase(0) {
	constructor(ignored: Int) : this()

	companion object {
		@JvmStatic
		fun deepEquals(array1: Array<out Any?>?, array2: Array<out Any?>?): Boolean {
			// The same reference, including both null, counts as equal before any size check.
			if (array1 === array2) return true
			if (array1 == null || array2 == null) return false
			val n = array1.size
			if (array2.size != n) return false
			for (i in 0 until n) {
				val e1 = array1[i]
				val e2 = array2[i]
				// Identical elements, including two nulls, skip the content test, while a single
				// null makes the arrays unequal.
				if (e1 === e2) continue
				if (e1 == null || e2 == null) return false

				// Figure out whether the two elements are equal
				var eq: Boolean = false
				// For example, two distinct IntArray elements both holding 1 and 2 compare equal
				// here, while an IntArray paired with an IntArrayPayload falls through to the
				// first element's equals.
				if (e1 is Array<*> && e2 is Array<*>) eq = deepEquals(e1, e2) else if (e1 is ByteArray && e2 is ByteArray) eq =
					Arrays.equals(e1, e2) else if (e1 is ShortArray && e2 is ShortArray) eq =
					Arrays.equals(e1, e2) else if (e1 is IntArray && e2 is IntArray) eq =
					Arrays.equals(e1, e2) else if (e1 is LongArray && e2 is LongArray) eq =
					Arrays.equals(e1, e2) else if (e1 is FloatArray && e2 is FloatArray) eq =
					Arrays.equals(e1, e2) else if (e1 is DoubleArray && e2 is DoubleArray) eq =
					Arrays.equals(e1, e2) else if (e1 is CharArray && e2 is CharArray) eq =
					Arrays.equals(e1, e2) else if (e1 is BooleanArray && e2 is BooleanArray) eq =
					Arrays.equals(e1, e2) else if (e1 is ByteArrayPayload && e2 is ByteArrayPayload) eq =
					Arrays.equals(e1.data, e2.data) else if (e1 is ShortArrayPayload && e2 is ShortArrayPayload) eq =
					Arrays.equals(e1.data, e2.data) else if (e1 is IntArrayPayload && e2 is IntArrayPayload) eq =
					Arrays.equals(e1.data, e2.data) else if (e1 is LongArrayPayload && e2 is LongArrayPayload) eq =
					Arrays.equals(e1.data, e2.data) else eq = (e1 == e2)
				// The first mismatch returns false at once, so later elements are never examined.
				if (!eq) return false
			}
			return true
		}
	}
}
