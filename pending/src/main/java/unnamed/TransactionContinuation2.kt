/*
 * Casts the runner to TransactionRunnerImpl, passes its delegate() result to block and returns
 * block's result.
 */
package unnamed

class TransactionContinuation2(
    private val transactor: Transactor,
    private val block: (Any?) -> Any?,
    private val returnEarly: Boolean,
) {
    suspend fun invokeSuspend(runner: TransactionRunner): Any? {
        return block.invoke((runner as TransactionRunnerImpl).delegate())
    }
}
