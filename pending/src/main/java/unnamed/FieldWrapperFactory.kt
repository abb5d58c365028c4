/*
 * Singleton reference to FieldAccessor's constructor that wraps each Field in a new accessor.
 */
package unnamed

import java.lang.reflect.Field
import kotlin.jvm.internal.FunctionReferenceImpl

object FieldWrapperFactory : FunctionReferenceImpl(
    1,
    FieldAccessor::class.java,
    "<init>",
    "<init>(Ljava/lang/reflect/Field;)V",
    0
), (Field) -> FieldAccessor {
    override fun invoke(p1: Field): FieldAccessor {
        return FieldAccessor(p1)
    }
}
