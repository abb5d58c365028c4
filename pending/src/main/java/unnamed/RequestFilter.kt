/*
 * Kind 0 lets the argument visit target, and any other kind checks that the argument is an
 * unremoved child of target.
 */
package unnamed

class RequestFilter(@JvmField val target: FilterNode, @JvmField val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(found: Any?): Any? {
		when (kind) {
			0 -> {
				val visitor = found as NodeVisitor
				return visitor.visit(target)
			}

			else -> {
				val node = found as FilterNode
				return !node.state.isRemoved() && node.parent() == target
			}
		}
	}
}
