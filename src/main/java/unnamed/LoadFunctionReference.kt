/*
 * Wraps loadFunction as a two-argument function object, so it can go wherever a Function2 is
 * expected. The FunctionReferenceImpl base keeps the owner, name and signature for reflection.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable reference to MemberDeserializer.loadFunction taking (MemberDeserializer, ProtoBuf.Function); the signature string is the JVM
 * descriptor that reflection reports.
 */
class LoadFunctionReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    /**
     * Arguments arrive untyped; a cast fails with ClassCastException unless they are a
     * MemberDeserializer and a ProtoBuf.Function.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val loader = p1 as kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
        val proto = p2 as kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function
        return loader.loadFunction(proto)
    }

    /**
     * One shared instance; its arity of 2 matches the two invoke parameters.
     */
    companion object {
        @JvmField
        val LOAD_FUNCTION = LoadFunctionReference(
            2, kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer::class.java, "loadFunction",
            "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;", 0
        )
    }
}
