/*
 * A class whose single constructor accepts a nullable DefaultConstructorMarker and ignores it.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerConstructorHolder(marker: DefaultConstructorMarker?)
