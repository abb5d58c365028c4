/*
 * Exposes the flags property of FlagsHolder as a reusable property reference.
 */
package unnamed

internal val flagsProperty = FlagsHolder::flags
