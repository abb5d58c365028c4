package studios.slumber.common.exception

/**
 * Thrown when the device has less free internal storage than a download needs.
 */
class InsufficientStorageAvailableException : Exception("Insufficient storage available")
