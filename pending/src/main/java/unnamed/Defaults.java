/*
 * Exposes two shared Format constants, set from FormatSpecs' primary and secondary formats during
 * static initialization.
 */
package unnamed;

public abstract class Defaults {

    public static final Format primaryDefault;

    public static final Format secondaryDefault;

    static {
        primaryDefault = FormatSpecs.primaryFormat;
        secondaryDefault = FormatSpecs.secondaryFormat;
    }
}
