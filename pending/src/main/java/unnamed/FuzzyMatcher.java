/*
 * Computes a token-set similarity score for two strings, using a scorer supplied by the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FuzzyMatcher extends BaseMatcher {
    public FuzzyMatcher(int i) {
        super(i);
    }

    /**
     * Both strings are normalized and split into sets of unique whitespace-separated tokens. The
     * shared tokens form a base string, and each side's leftover tokens are appended to that base.
     * The method returns the highest of the three pairwise scores. For "red big car" and "big red
     * bus" the base holds big and red, with car or bus added. Token order in each string follows
     * HashSet iteration, not the input.
     */
    public final int tokenSetRatio(String str, String str2, Scorer scorer, TextNormalizer textNormalizer) {
        String normalized = TextNormalizer.normalize(str);
        String normalized2 = TextNormalizer.normalize(str2);
        HashSet<String> tokens = new HashSet<>(Arrays.asList(normalized.split("\\s+")));
        HashSet<String> tokens2 = new HashSet<>(Arrays.asList(normalized2.split("\\s+")));
        Set<String> common = new HashSet<>(tokens);
        common.retainAll(tokens2);
        Set<String> onlyFirst = new HashSet<>(tokens);
        onlyFirst.removeAll(tokens2);
        Set<String> onlySecond = new HashSet<>(tokens2);
        onlySecond.removeAll(tokens);
        String trim = TokenLists.join(new ArrayList<>(common)).trim();
        String trim2 = (trim + " " + TokenLists.join(new ArrayList<>(onlyFirst))).trim();
        String trim3 = (trim + " " + TokenLists.join(new ArrayList<>(onlySecond))).trim();
        ArrayList<Integer> arrayList = new ArrayList<>();
        // If no tokens are shared, trim is empty, so the first two scores compare an empty string
        // with one side's leftover tokens.
        arrayList.add(Integer.valueOf(scorer.score(trim, trim2)));
        arrayList.add(Integer.valueOf(scorer.score(trim, trim3)));
        arrayList.add(Integer.valueOf(scorer.score(trim2, trim3)));
        return ((Integer) Collections.max(arrayList)).intValue();
    }
}
