/*
 * Computes one piece of reflection data for a callable on demand, with kind selecting which:
 * annotations, the parameter list, the return type, type parameters, a default-argument array,
 * whether any parameter has a value-class type, or the JVM return type. Kind 2 passes a nested
 * instance of kind 6 to the reflected type it builds. The parameter indexes assigned in kind 1 are
 * the same positions kind 4 fills in its argument array.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/** Lazily computed reflection data of a [ReflectedCallable]; [kind] picks which value. */
class ReflectionLazyValue(
    @JvmField val callable: ReflectedCallable,
    @JvmField val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        val callable = this.callable
        return when (kind) {
            0 -> ReflectionUtils.annotationsOf(callable.description())
            1 -> {
                val description = callable.description()
                val list = ArrayList<Any?>()
                var parameterIndex: Int
                // An unbound callable lists its receivers first: the instance receiver at index 0
                // if present, then the extension receiver. Value parameters therefore start at 0,
                // 1 or 2. A bound callable lists only value parameters, starting at 0.
                if (!callable.isBound()) {
                    val instanceReceiver = ReflectionUtils.instanceReceiverParameter(description)
                    if (instanceReceiver != null) {
                        list.add(
                            ReflectedParameter(
                                callable, 0, ParameterKind.INSTANCE,
                                ReceiverDescriptionProvider(instanceReceiver, 0),
                            )
                        )
                        parameterIndex = 1
                    } else {
                        parameterIndex = 0
                    }
                    val extensionReceiver = description.extensionReceiverParameter()
                    if (extensionReceiver != null) {
                        list.add(
                            ReflectedParameter(
                                callable, parameterIndex, ParameterKind.EXTENSION_RECEIVER,
                                ReceiverDescriptionProvider(extensionReceiver, 1),
                            )
                        )
                        parameterIndex++
                    }
                } else {
                    parameterIndex = 0
                }
                val size = description.valueParameters().size
                var index = 0
                // Each value parameter takes the next index in turn. For example, an unbound
                // member extension with two values gets indexes 2 and 3.
                while (index < size) {
                    list.add(
                        ReflectedParameter(
                            callable, parameterIndex, ParameterKind.VALUE,
                            ValueParameterProvider(description, index),
                        )
                    )
                    index++
                    parameterIndex++
                }
                // Reordering happens only for Java members with more than one entry, and only when
                // the callable requests it.
                if (callable.sortsParameters() && description is JavaMemberDescription && list.size > 1) {
                    MutableListUtils.sortWith(list, IndexedComparator(15))
                }
                list.trimToSize()
                list
            }
            2 -> ReflectedType(callable.description().returnType!!, ReflectionLazyValue(callable, 6))
            3 -> {
                val typeParameters = callable.description().typeParameters
                val list = ArrayList<Any?>(IterableUtils.sizeOrDefault(typeParameters, 10))
                for (typeParameter in typeParameters) {
                    list.add(ReflectedTypeParameter(callable, typeParameter!!))
                }
                list
            }
            4 -> {
                // Default call arguments: parameter slots, then the default-value bit masks, then a trailing marker
                val parameters = callable.parameters
                val size = parameters.size
                // A suspend callable reserves one extra slot, at index size, just before the
                // masks.
                val argumentCount = (if (callable.isSuspend) 1 else 0) + size
                var valueCount: Int
                // When flattening is needed, each value parameter counts as its flattened width
                // instead of 1. Receivers count 0 on every path.
                if (callable.needsFlattening.value as Boolean) {
                    val iterator = parameters.iterator()
                    valueCount = 0
                    while (iterator.hasNext()) {
                        val parameter = iterator.next() as ReflectedParameter
                        valueCount += if (parameter.kind == ParameterKind.VALUE) callable.flattenedSize(parameter) else 0
                    }
                } else if (parameters.isEmpty()) {
                    valueCount = 0
                } else {
                    val iterator = parameters.iterator()
                    valueCount = 0
                    while (iterator.hasNext()) {
                        // Counts value parameters one at a time and throws if the count wraps past
                        // the largest Int.
                        if ((iterator.next() as ReflectedParameter).kind == ParameterKind.VALUE && ++valueCount < 0) {
                            throw ArithmeticException("Count overflow has happened.")
                        }
                    }
                }
                valueCount += 31
                // Rounds up to whole 32-bit masks: 0 values give 0 masks, 1 to 32 give 1, and 33
                // give 2.
                val maskCount = valueCount / 32
                // For example, a suspend function with one receiver and two value parameters has 3
                // parameters in slots 0 to 2. Slot 3 holds the continuation, slot 4 the mask and
                // slot 5 the trailing entry, for 6 slots in all.
                val arguments = arrayOfNulls<Any?>(argumentCount + maskCount + 1)
                for (element in parameters) {
                    val parameter = element as ReflectedParameter
                    val optional = parameter.isOptional()
                    val position = parameter.index
                    // An optional parameter whose Kotlin type is absent, or whose classifier is
                    // not a value class, gets its Java type's primitive default. An optional
                    // value-class parameter falls through to the vararg check.
                    if (optional) {
                        val type = parameter.type()
                        val kotlinType = type.kotlinType
                        if (kotlinType == null) {
                            arguments[position] = ReflectionUtils.defaultPrimitiveValue(
                                CommonExtensions.toJavaType(parameter.type())
                            )
                            continue
                        }
                        val classifier = kotlinType.typeConstructor().classifier()
                        if (classifier == null || !InlineClassSupport.isValueClass(classifier)) {
                            arguments[position] = ReflectionUtils.defaultPrimitiveValue(
                                CommonExtensions.toJavaType(parameter.type())
                            )
                            continue
                        }
                    }
                    // A vararg parameter that was not already filled gets an empty array of its
                    // type. Other slots stay null.
                    if (parameter.isVararg()) {
                        arguments[position] = ReflectedCallable.emptyArrayFor(parameter.type())
                    }
                }
                for (maskIndex in 0 until maskCount) {
                    // Every mask starts at 0, and the trailing slot stays null.
                    arguments[argumentCount + maskIndex] = 0
                }
                arguments
            }
            5 -> {
                val parameters = callable.parameters
                var found = false
                // Stops at the first parameter whose Kotlin type is a value class. An empty list,
                // or parameters without a Kotlin type, give false.
                if (!parameters.isEmpty()) {
                    for (element in parameters) {
                        val kotlinType = (element as ReflectedParameter).type().kotlinType
                        if (kotlinType != null && InlineClassSupport.isValueClassType(kotlinType)) {
                            found = true
                            break
                        }
                    }
                }
                found
            }
            else -> {
                val suspend = callable.isSuspend
                // Falls back to the caller's declared return type when the function is not
                // suspend, when its last parameter is not a continuation, or when that
                // continuation's single type argument is not a wildcard with lower bounds.
                var type: Type? = null
                if (suspend) {
                    // A suspend function's real return type is the lower bound of its continuation's type argument
                    val last = callable.caller().parameterTypes().lastOrNull()
                    val parameterized = last as? ParameterizedType
                    if (parameterized != null && parameterized.rawType == SuspendContinuation::class.java) {
                        val actualTypeArguments = parameterized.actualTypeArguments
                        val wildcard = ArrayUtils.singleOrNull(actualTypeArguments) as? WildcardType
                        if (wildcard != null) {
                            val lowerBounds = wildcard.lowerBounds
                            if (lowerBounds != null) {
                                type = ArrayUtils.first(lowerBounds) as Type
                            }
                        }
                    }
                }
                type ?: callable.caller().returnType
            }
        }
    }
}
