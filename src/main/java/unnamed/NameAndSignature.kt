/*
 * Key for a member, built from owner, name, parameters and return type. Equality and hashing use
 * those four fields with multiply-by-31 chaining. fullName is derived from them once at
 * construction.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

class NameAndSignature(
    val classInternalName: String,
    val name: Name,
    val parameters: String,
    val returnType: String
) {
    /**
     * Joins the parts as owner.name(parameters)returnType. For example, "a/B", "f", "I" and "V"
     * give "a/B.f(I)V".
     */
    val fullName: String =
        classInternalName + '.' + name.toString() + "(" + parameters + ")" + returnType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameAndSignature) return false
        return classInternalName == other.classInternalName && name == other.name &&
            parameters == other.parameters && returnType == other.returnType
    }

    override fun hashCode(): Int {
        val result = classInternalName.hashCode() * 31
        val combined = ((name.hashCode() + result) * 31 + parameters.hashCode()) * 31
        return returnType.hashCode() + combined
    }

    override fun toString(): String {
        return StringBuilder("NameAndSignature(classInternalName=").append(classInternalName).append(", name=")
            .append(name).append(", parameters=").append(parameters).append(", returnType=")
            .append(returnType).append(')').toString()
    }
}
