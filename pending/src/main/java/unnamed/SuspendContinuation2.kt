/*
 * Holds the state of a resumable call of owner: invokeSuspend stores the result, flags it in
 * resultFlags and calls owner.invoke again with this object.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SuspendContinuation2(
  val owner: SuspendFunction,
  ucont: ContinuationBase?
) :
  ContinuationBase(ucont) {

  var savedFirst: Any? = null
  var savedSecond: Any? = null
  var savedThird: Any? = null
  var resultRef: Ref.ObjectRef<Any?>? = null
  var resultFlags: Int = 0
  var pendingCall: SuspendState? = null
  var result: Any? = null

  public override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // Sets only the sign bit and keeps any other bits already in resultFlags.
    this.resultFlags = this.resultFlags or Integer.MIN_VALUE
    return owner.invoke(null, this)
  }
}
