/*
 * Implements a zero-argument property reference whose get returns the simple class name of the
 * bound receiver.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

class SimpleClassNameProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : PropertyReference0Impl(receiver, owner, name, signature, flags) {
  override fun `get`(): String = this.receiver.javaClass.simpleName
}
