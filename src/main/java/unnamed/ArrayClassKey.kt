/*
 * Names a class wrapped in a given number of array levels. For example, dimensions 2 prints as
 * kotlin/Array<kotlin/Array<id>>, and 0 prints the class id alone.
 */
package unnamed

data class ArrayClassKey(
    val classId: kotlin.reflect.jvm.internal.impl.name.ClassId,
    val dimensions: Int,
) {
    override fun toString(): String {
        val builder = StringBuilder()
        repeat(dimensions) {
            builder.append("kotlin/Array<")
        }
        builder.append(classId)
        repeat(dimensions) {
            builder.append(">")
        }
        return builder.toString()
    }
}
