/*
 * Holds the application state attached to an event as an immutable value object. The constructor
 * only stores the seven values. equals, hashCode and toString each read those same seven fields in
 * the same order. A new field therefore has to be added to all three, or equal objects could hash
 * or print differently. equals and hashCode call methods on execution with no null guard, so they
 * rely on it having been set.
 */
package unnamed;

import java.util.List;

/**
 * Value object of application state for an event. execution must be non-null. The other reference
 * fields may be null.
 */
public final class SessionApplication extends EventApplication {
    public final ExecutionDetails execution;
    /**
     * This is a raw List, so equality uses the list's own equals, which for standard List
     * implementations also checks element order.
     */
    public final List customAttributes;
    public final List internalKeys;
    /**
     * This is a three-state flag, and null does not match FALSE in equals. In hashCode null adds
     * 0, while Boolean.FALSE adds 1237 and Boolean.TRUE adds 1231.
     */
    public final Boolean background;
    public final ProcessInfo currentProcessDetails;
    public final List appProcessDetails;
    /**
     * This is a primitive, so it has no null case. equals compares it with != and hashCode uses
     * its raw bits.
     */
    public final int uiOrientation;

    /**
     * Each reference is stored as given, with no checks or copies. A list the caller changes later
     * therefore also changes what equals and hashCode see.
     */
    public SessionApplication(ExecutionDetails execution,
                              List customAttributes,
                              List internalKeys,
                              Boolean background,
                              ProcessInfo currentProcessDetails,
                              List appProcessDetails,
                              int uiOrientation) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = background;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
        this.uiOrientation = uiOrientation;
    }

    /**
     * execution is compared directly. A nullable field matches when both sides are null or when
     * the values are equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // instanceof is false for null, so equals(null) falls through to return false. Because the
        // class is final, no subclass can make the comparison asymmetric.
        if (o instanceof SessionApplication) {
            SessionApplication other = (SessionApplication) o;

            // execution is compared first and without a null check, because it is required to be
            // non-null.
            if(!this.execution.equals(other.execution)) {
                return false;
            }
            if (this.customAttributes == null) {
                if (other.customAttributes != null) return false;
            }
            else if (!this.customAttributes.equals(other.customAttributes)) {
                return false;
            }

            if (this.internalKeys == null) {
                if (other.internalKeys != null) return false;
            }
            else if (!this.internalKeys.equals(other.internalKeys)) {
                return false;
            }

            if (this.background == null) {
                if (other.background != null) return false;
            }
            else if (!this.background.equals(other.background)) {
                return false;
            }

            if (this.currentProcessDetails == null) {
                if (other.currentProcessDetails != null) return false;
            }
            else if (!this.currentProcessDetails.equals(other.currentProcessDetails)) {
                return false;
            }

            if (this.appProcessDetails == null) {
                if (other.appProcessDetails != null) return false;
            }
            else if (!this.appProcessDetails.equals(other.appProcessDetails)) {
                return false;
            }

            // The orientation is compared last, as a plain int.
            if (this.uiOrientation != other.uiOrientation) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Seeded with 1000003. Each field is XORed in, then multiplied by 1000003, and a null
        // field contributes 0. The fields are those compared in equals, so equal objects hash
        // alike.
        int result = 1000003;
        // execution is hashed without a null check, for the same reason it is compared without one
        // in equals.
        result ^= this.execution.hashCode();
        result *= 1000003;
        int customAttributesHashed = this.customAttributes == null ? 0 : this.customAttributes.hashCode();
        result ^= customAttributesHashed;
        result *= 1000003;
        int internalKeysHashed = this.internalKeys == null ? 0 : this.internalKeys.hashCode();
        result ^= internalKeysHashed;
        result *= 1000003;
        int backgroundHashed = this.background == null ? 0 : this.background.hashCode();
        result ^= backgroundHashed;
        result *= 1000003;
        int currentDetailsHashed = this.currentProcessDetails == null ? 0 : this.currentProcessDetails.hashCode();
        result ^= currentDetailsHashed;
        result *= 1000003;
        int appDetailsHashed = this.appProcessDetails == null ? 0 : this.appProcessDetails.hashCode();
        result ^= appDetailsHashed;
        result *= 1000003;
        // The orientation is XORed in last, with no multiply after it.
        result ^= this.uiOrientation;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed label is "Application", not the class name.
        sb.append("Application{execution=");
        // StringBuilder.append(Object) writes "null" for a null reference, so unset fields print
        // as, for example, customAttributes=null.
        sb.append(this.execution);
        sb.append(", customAttributes=");
        sb.append(this.customAttributes);
        sb.append(", internalKeys=");
        sb.append(this.internalKeys);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", currentProcessDetails=");
        sb.append(this.currentProcessDetails);
        sb.append(", appProcessDetails=");
        sb.append(this.appProcessDetails);
        sb.append(", uiOrientation=");
        // The int is appended as a decimal number.
        sb.append(this.uiOrientation);
        sb.append("}");

        return sb.toString();
    }
}
