/*
 * Represents a Java wildcard type with at most one upper and one lower bound, naming and comparing
 * it as any WildcardType would be compared.
 */
package unnamed

import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Arrays

internal class WildcardTypeImpl(
    private val upperBound: Type?,
    private val lowerBound: Type?
) : WildcardType, Type {

    override fun getUpperBounds(): Array<Type> {
        // A null upper bound reports Object, so UNBOUNDED has upper bounds [Object] and lower
        // bounds [].
        return arrayOf(upperBound ?: Any::class.java)
    }

    override fun getLowerBounds(): Array<Type> {
        return lowerBound?.let { arrayOf(it) } ?: emptyArray()
    }

    override fun getTypeName(): String {
        return when {
            // A lower bound takes priority in the name, so bounds (Object, String) print as ?
            // super java.lang.String.
            lowerBound != null -> "? super ${com.google.gson.internal.`$Gson$Types`.typeToString(lowerBound)}"
            upperBound == null || upperBound == Any::class.java -> "?"
            else -> "? extends ${com.google.gson.internal.`$Gson$Types`.typeToString(upperBound)}"
        }
    }

    override fun hashCode(): Int {
        // Hashes the reported bound arrays, so null and Object upper bounds hash alike, in step
        // with equals.
        return upperBounds.contentHashCode() xor lowerBounds.contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is WildcardType) {
            return false
        }

        val that = other as WildcardType
        return upperBounds.contentEquals(that.upperBounds)
                && lowerBounds.contentEquals(that.lowerBounds)
    }

    override fun toString(): String = typeName

    companion object {

        val UNBOUNDED = WildcardTypeImpl(null, null)
    }
}
