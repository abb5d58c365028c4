/*
 * Passes a function only when its return type equals the type the predicate picks from the
 * module's built-ins, described as "must return " plus s.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt as DescriptorMapper
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.util.Check as FunctionCheck

abstract class ReturnValueMatcher(
    s: String,
    val predicate: (KotlinBuiltIns) -> KotlinType?,
) : FunctionCheck {
    private val message: String = "must return $s"

    override fun check(function: FunctionDescriptor): Boolean = if (function.returnType == predicate(DescriptorMapper.getModule(function).builtIns)) true else false

    override fun getDescription() = message
}
