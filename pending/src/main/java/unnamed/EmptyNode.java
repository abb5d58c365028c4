/*
 * The empty end of a persistent map chain: it holds nothing, prints as "{}", and adding a non-null
 * value makes a new node whose tail is this one.
 */
package unnamed;

public final class EmptyNode extends CodecUtils {
    public static final EmptyNode EMPTY = new EmptyNode();

    @Override
    public final Object visit(KClassReference kClassReference) {
        return null;
    }

    @Override
    public final String toString() {
        return "{}";
    }

    @Override
    public final CodecUtils transformWith(KClassReference kClassReference, Object obj) {
        // A null value leaves the empty node as it is instead of storing an entry.
        if (obj != null) {
            return new PersistentMapNode(kClassReference, obj, this);
        }
        return this;
    }

    public EmptyNode() {
        super(0);
    }
}
