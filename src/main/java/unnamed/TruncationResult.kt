package unnamed

/** What a truncation pass of [LogValueTruncator] did: how many values it cut and how many characters it removed. */
data class TruncationResult(val truncated: Int, val removedChars: Int)
