/*
 * Creates two boolean configuration flags once, when the class is first loaded, from the shared
 * FlagRegistry factory. Both are keyed by experiment-reporting names and default to true.
 */
package unnamed;

public final class ExperimentFlags {
    public static final ConfigFlag passthroughReportingFlag;
    public static final ConfigFlag phenotypeReportingFlag;

    static {
        ConfigFlagFactory factory = FlagRegistry.factory;
        passthroughReportingFlag = factory.createFlag("measurement.experiment.enable_passthrough_experiment_reporting", true);
        phenotypeReportingFlag = factory.createFlag("measurement.experiment.enable_phenotype_experiment_reporting", true);
    }
}
