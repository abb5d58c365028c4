/*
 * Type that wraps an array of type arguments; equality and hash depend on the array's contents,
 * not on its identity.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Arrays;

public final class TypeArrayHolder implements Type {
    public final int argumentsHash;
    public final Type[] typeArguments;

    public TypeArrayHolder(Type[] typeArguments) {
        this.typeArguments = typeArguments;
        // The hash is computed once here, from the array's contents at construction.
        this.argumentsHash = Arrays.hashCode(typeArguments);
    }

    @Override
    public final String getTypeName() {
        // Joins the elements' toString values with ", " inside brackets, for example "[class
        // java.lang.String, int]"; the limit of -1 means the list is never cut short with "...".
        return kotlin.collections.ArraysKt.joinToString(this.typeArguments, ", ", "[", "]", -1, "...", null);
    }

    @Override
    public final String toString() {
        return this.getTypeName();
    }

    @Override
    public final int hashCode() {
        return this.argumentsHash;
    }

    @Override
    public final boolean equals(Object other) {
        // Element-by-element comparison, matching the content-based hash, so two holders built
        // from equal arrays are equal.
        return (other instanceof TypeArrayHolder && Arrays.equals(this.typeArguments, ((TypeArrayHolder) other).typeArguments));
    }
}
