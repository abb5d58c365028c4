/*
 * Navigation argument type for arrays of Serializable elements, stored in a Bundle as one
 * serializable value. The constructor checks the element type and resolves the matching array
 * class. That class is then used as the type's name, its identity in equals and hashCode, and the
 * runtime check in put.
 */
package unnamed

import android.os.Bundle
import java.io.Serializable

class SerializableArrayType(elementType: Class<*>) :
    androidx.navigation.NavType<Array<Serializable?>?>(true) {
    @JvmField
    val arrayClass: Class<*>

    override val name: String get() {
        return arrayClass.name
    }

    /**
     * Array arguments cannot be parsed from text, so any default value declared for them fails
     * here.
     */
    override fun parseValue(value: String): Array<Serializable?>? {
        throw UnsupportedOperationException("Arrays don't support default values.")
    }

    override fun get(bundle: Bundle, key: String): Array<Serializable?>? {
        return bundle.get(key) as Array<Serializable?>?
    }

    override fun put(bundle: Bundle, key: String, value: Array<Serializable?>?) {
        // cast throws ClassCastException for a non-null array of another class; null passes
        // through.
        arrayClass.cast(value)
        bundle.putSerializable(key, value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as unnamed.SerializableArrayType
        return arrayClass == that.arrayClass
    }

    override fun hashCode(): Int {
        return arrayClass.hashCode()
    }

    init {
        check(Serializable::class.java.isAssignableFrom(elementType)) { "$elementType does not implement Serializable." }
        // For java.lang.String the name is "[Ljava.lang.String;", which yields the String[] class.
        arrayClass = try {
            // Resolve the array class for the element type by its binary name
            Class.forName("[L${elementType.name};")
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(e)
        }
    }
}
