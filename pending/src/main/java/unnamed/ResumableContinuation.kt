/*
 * Holds the resumed result and label for a suspending call, then re-enters u95.g with itself.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ResumableContinuation(completion: gp0?) : ip0(
    completion
) {
    lateinit var boxedValue: Ref.ObjectRef<*>
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit of label and leaves the low bits intact.
        label = label or Int.MIN_VALUE
        return u95.g(null, null, this)
    }
}
