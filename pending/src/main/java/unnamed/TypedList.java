/*
 * A List that also gives per-index item accessors, metadata and a consumer hook.
 */
package unnamed;

import java.util.List;

public interface TypedList extends List {
	List toList();

	ItemIterator getMetadata();

	ItemAccessor getItemAt(int index);

	void setConsumer(ItemConsumer consumer);
}
