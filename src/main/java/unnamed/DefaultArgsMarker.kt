/*
 * Holds no state; its constructor accepts a nullable DefaultConstructorMarker and discards it.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultArgsMarker(marker: DefaultConstructorMarker?)
