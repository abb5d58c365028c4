/*
 * Base state: insertion-ordered attributes, a sequence starting at -1, and no name.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class AttributeSet2 {
    public final LinkedHashMap attributes = new LinkedHashMap();
    public long sequence = -1;
    public String name = null;
}
