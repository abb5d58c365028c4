/*
 * Groups a file path's actual and expected binary versions with optional compiler and language
 * versions.
 */
package unnamed

internal data class IncompatibleVersionErrorData(
    val actualVersion: Any,
    val compilerVersion: Any?,
    val languageVersion: Any?,
    val expectedVersion: kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion,
    val filePath: String
)
