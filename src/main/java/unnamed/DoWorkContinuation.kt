/*
 * For any variant other than 0, runs worker.doWork() and returns its result; variant 0 throws
 * IllegalStateException.
 */
package unnamed

import androidx.work.CoroutineWorker

class DoWorkContinuation(
    private val worker: CoroutineWorker,
    private val variant: Int,
) {
    suspend fun run(): Any? {
        return when (variant) {
            0 -> {
                throw IllegalStateException("Not implemented")
            }

            else -> worker.doWork()
        }
    }
}
