/*
 * Wraps a reflected method or field as a callable member. A field is modelled as a setter that
 * returns void and takes one argument of the field's type. kind is 0 for fields and 1 for methods,
 * and it decides whether checkArguments rejects a null value.
 */
package unnamed

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

abstract class ReflectiveMember : ReflectiveBase {
    val nonNull: Boolean
    var kind = 0

    constructor(
        method: Method,
        requiresInstance: Boolean = !Modifier.isStatic(method.modifiers),
        paramTypes: Array<Type> = method.genericParameterTypes
    ) : super(
        method,
        method.genericReturnType,
        if (requiresInstance) method.declaringClass else null,
        paramTypes
    ) {
        kind = 1
        // Here nonNull is true exactly when the method returns void, so invokeReflective turns
        // Method.invoke's null result into Unit.
        nonNull = method.genericReturnType == Void.TYPE
    }

    constructor(
        field: Field,
        nonNull: Boolean,
        requiresInstance: Boolean
    ) : super(
        field,
        Void.TYPE,
        if (requiresInstance) field.declaringClass else null,
        arrayOf(field.genericType)
    ) {
        this.nonNull = nonNull
    }

    open fun invokeReflective(obj: Any?, args: Array<Any?>): Any? {
        // obj should be null for a static method.
        val result = (member as Method).invoke(obj, *args)
        return if (nonNull) Unit else result
    }

    /**
     * Argument layout: for an instance field os is [receiver, value], and for a static field it is
     * [value], where first and last are the same element.
     */
    override fun call(os: Array<Any?>): Any? {
        checkArguments(os)
        (member as Field).set(
            if (instanceClass != null) ArrayItems.first(os) else null,
            ArrayItems.last(os)
        )
        return Unit
    }

    override fun checkArguments(os: Array<Any?>) {
        when (kind) {
            0 -> {
                super.checkArguments(os)
                // The null check on the assigned value runs only for fields built with nonNull
                // set.
                if (nonNull && ArrayItems.last(os) == null) {
                    ArgumentErrors.illegalArgument(
                        "null is not allowed as a value for this property."
                    )
                }
            }
            else -> {super.checkArguments(os)}
        }
    }
}
