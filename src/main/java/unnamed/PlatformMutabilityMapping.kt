/*
 * Groups three ClassId values, linking a Java class to its read-only and mutable Kotlin forms.
 */
package unnamed

public data class PlatformMutabilityMapping(
  val javaClass: kotlin.reflect.jvm.internal.impl.name.ClassId,
  val kotlinReadOnly: kotlin.reflect.jvm.internal.impl.name.ClassId,
  val kotlinMutable: kotlin.reflect.jvm.internal.impl.name.ClassId
)
