/*
 * Defaults answer false for both checks, for any array, until overridden.
 */
package unnamed;

public abstract class CapabilityChecker {
    public boolean isEnabled() {
        return false;
    }

    public boolean supportsSampleRates(int[] values) {
        return false;
    }
}
