package unnamed

/**
 * Holds a Java class together with its Kotlin read-only and mutable counterparts.
 */
public data class PlatformMutabilityMapping(
  val javaClass: db0,
  val kotlinReadOnly: db0,
  val kotlinMutable: db0
)
