/*
 * Subclass of BaseListSession that passes all eleven constructor arguments through unchanged and
 * adds no behaviour of its own.
 */
package unnamed;

import kotlin.Pair;

public final class ItemListSession extends BaseListSession {
    public ItemListSession(mx0 classDescriptor, kc subscribable, ListSource source, MatchCandidate matchCandidate, boolean flag, xv3 name, dk5 sourceElement, bk4 functionDescriptor, int index, boolean otherFlag, Pair pair) {
        super(classDescriptor, subscribable, source, matchCandidate, flag, name, sourceElement, functionDescriptor, index, otherFlag, pair);
    }
}
