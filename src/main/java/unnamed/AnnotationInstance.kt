/*
 * Holds an annotation's name and arguments, and prints them as @name(k: v, ...).
 */
package unnamed

data class AnnotationInstance(val name: String, val arguments: Map<String, Any?>) {
    override fun toString(): String {
        return "@$name(${arguments.toList().joinToString { (k, v) -> "$k: $v" }})"
    }
}
