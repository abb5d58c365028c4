/*
 * Walks the leaves of a tree of g35 branches in order, using an explicit stack of branches whose v
 * side is still unvisited. The constructor descends the i links to the first leaf. Each call to
 * next returns the held leaf, then pops branches and descends their v side until it finds a leaf
 * with a non-empty e array. The first leaf is returned without that emptiness check.
 */
package unnamed;

import java.util.Iterator;
import java.util.Stack;

public final class LeafIterator implements Iterator {
	public final Stack stack;
	public ItemConsumer nextLeaf;

	public LeafIterator(z20 root) {
		this.stack = new Stack();
		this.nextLeaf = this.findLeaf(root);
	}

	// Descends through branches, pushing each one, and returns the leaf reached.
	private final ItemConsumer findLeaf(z20 node) {
		while (node instanceof g35) {
			g35 branch = (g35) node;
			this.stack.push(branch);
			node = branch.i;
		}

		return (ItemConsumer) node;
	}

	@Override
	public final boolean hasNext() {
		return this.nextLeaf != null;
	}

	@Override
	public final ItemConsumer next() {
		ItemConsumer result = this.nextLeaf;
		if (result == null) {
			// Errors.q() runs when no leaf remains; null is returned only if that call does not
			// throw.
			Errors.q();
			return null;
		}

		// Move on to the next leaf that is not empty.
		ItemConsumer leaf;
		do {
			if (this.stack.isEmpty()) {
				leaf = null;
				break;
			}

			// A branch is popped only after every leaf on its i side has been returned, so its v
			// side comes next.
			g35 branch = (g35) this.stack.pop();
			ItemConsumer candidate = this.findLeaf(branch.v);
			if (candidate.e.length != 0) {
				leaf = candidate;
				break;
			}
		} while (true);

		this.nextLeaf = leaf;
		return result;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
