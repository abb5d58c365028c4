/*
 * Encodes an experiment assignment as two named fields through the shared INSTANCE; the rolloutId
 * and variantId keys are built once at class load, and encode writes both values to the output
 * context in that order.
 */
package unnamed;

import java.io.IOException;

public final class ExperimentInfoEncoder implements EventConsumer {
    public static final ExperimentInfoEncoder INSTANCE;
    public static final fq1 rolloutIdKey;
    public static final fq1 variantIdKey;

    static {
        INSTANCE = new ExperimentInfoEncoder();
        rolloutIdKey = fq1.a("rolloutId");
        variantIdKey = fq1.a("variantId");
    }

    @Override
    public final void encode(Object source, Object output) throws IOException {
        ExperimentAssignmentImpl assignment = (ExperimentAssignmentImpl) ((ExperimentAssignment) source);
        w24 context = (w24) output;
        context.a(ExperimentInfoEncoder.rolloutIdKey, assignment.rolloutId);
        context.a(ExperimentInfoEncoder.variantIdKey, assignment.variantId);
    }
}
