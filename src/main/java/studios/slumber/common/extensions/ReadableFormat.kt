package studios.slumber.common.extensions

/**
 * How long a readable duration is written: narrow ("5m") or short ("5 min").
 */
enum class ReadableFormat { NARROW, SHORT }
