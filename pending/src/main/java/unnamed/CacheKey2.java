/*
 * Immutable composite key of a category, an owner and a name, used for hash-based lookups. The
 * hash is computed once in the constructor from all three fields, and equals compares the same
 * three fields with AppContext.areEqual.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey2 {
    public final KeyCategory category;
    public final int hash;
    public final String name;
    public final KeyOwner owner;

    public CacheKey2(KeyCategory category, KeyOwner owner, String name) {
        this.category = category;
        this.owner = owner;
        this.name = name;
        // Caching the hash holds because all three inputs are final; Arrays.hashCode gives null
        // elements a hash of 0.
        this.hash = Arrays.hashCode(new Object[]{category, owner, name});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey2)) {
            return false;
        }
        CacheKey2 cacheKey2 = (CacheKey2) obj;
        return AppContext.areEqual(this.category, cacheKey2.category) && AppContext.areEqual(this.owner, cacheKey2.owner) && AppContext.areEqual(this.name, cacheKey2.name);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
