/*
 * Sends each item's index to the processor by ordinal: 0 is skipped, 1 and 2 go to their own
 * handlers, and any other ordinal calls Unreachable.noWhenBranchMatched and returns from the whole
 * function, since forEachIndexed is inline.
 */
package unnamed

suspend fun Array<ItemKind>.processItems(
    processor: ItemProcessor,
    sink: TransactionRunner
) {
    forEachIndexed { index, item ->
        when (item.ordinal) {
            0 -> { /* do nothing */
            }

            1 -> processor.processKindOne(sink, index)
            2 -> processor.processKindTwo(sink, index)
            else -> {
                Unreachable.noWhenBranchMatched()
                return
            }
        }
    }
}
