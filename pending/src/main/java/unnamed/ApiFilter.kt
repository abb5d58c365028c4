/*
 * Classifies a member by looking up its qualified name in four name sets and records the first
 * matching state in a shared reference, which the result method then reports.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ApiFilter(val memberName: String, val stateRef: Ref.ObjectRef<ms2?>) : u95(7) {
    /**
     * Falls back to NOT_CONSIDERED while nothing has been recorded in the reference.
     */
    override fun R(): Any? = stateRef.element ?: ms2.NOT_CONSIDERED

    override fun d(t: Any?): Boolean {
        val descriptor = t as qs3
        val classId =
            go2.g(w51.g(descriptor).a)
        val s =
            if (classId != null) ts2.e(classId) else vj7.g(descriptor, oi5.L)

        val name = zl0.g('.', s, memberName)
        // Sets are checked in this order and the first set containing the name wins; with no match
        // the reference keeps whatever it held before.
        when {
            rs2.b.contains(name) -> {
                stateRef.element = ms2.HIDDEN
            }

            rs2.d.contains(name) -> {
                stateRef.element = ms2.VISIBLE
            }

            rs2.c.contains(name) -> {
                stateRef.element = ms2.DEPRECATED_LIST_METHODS
            }

            rs2.a.contains(name) -> {
                stateRef.element = ms2.DROP
            }
        }
        // Returns true only while the reference still holds no state.
        return stateRef.element == null
    }
}
