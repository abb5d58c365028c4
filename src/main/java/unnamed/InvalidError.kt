/*
 * A validation error carrying only a message; data-class equality compares that message.
 */
package unnamed

data class InvalidError(val errorMessage: String) : ValidationError()
