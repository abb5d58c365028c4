/*
 * Declares a continuation that exposes a coroutine context and resumes with an untyped result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface Continuation<in T> {
    val context: CoroutineContext

    fun resumeWith(result: Any?)
}
