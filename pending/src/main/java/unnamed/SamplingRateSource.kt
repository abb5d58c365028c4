/*
 * Returns the first sampling rate within 0 to 1, from the primary source and then the fallback,
 * else 1.0. awaitFraction refreshes both sources in that order.
 */
package unnamed

class SamplingRateSource(
    val primary: NumberSource,
    val fallback: NumberSource
) {

    fun fraction(): Double {
        primary.samplingRate()?.let { value ->
            if (value in 0.0..1.0) return value
        }
        fallback.samplingRate()?.let { value ->
            if (value in 0.0..1.0) return value
        }
        return 1.0
    }

    suspend fun awaitFraction() {
        primary.refresh()
        fallback.refresh()
    }

}
