/*
 * Base for suspend lambdas that take three arguments: it reports arity 3 through FunctionBase and
 * prints as a lambda while completion is null. The file-level Suppress lets it extend the standard
 * library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class ArityLambda(completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {

    final override val arity: Int = 3

    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
