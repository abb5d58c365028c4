/*
 * Holds twelve values in final fields that the constructor sets once: eight strings, an int, and
 * three nested objects of types ws0, cs0 and zr0. a() copies every value into a fresh xo builder
 * so that a changed instance can be built from it. equals, hashCode and toString each cover all
 * twelve fields in constructor order. Six of the fields are treated as nullable, while the other
 * five reference fields are dereferenced directly.
 */
package unnamed;

public final class AutoValue_CrashlyticsReport extends xs0 {

    /**
     * equals and hashCode call methods on this value without a null check, so it must be non-null
     * for them to work. The same holds for gmpAppId, installationUuid, buildVersion and
     * displayVersion.
     */
    public final String sdkVersion;

    public final String gmpAppId;

    public final int platform;

    public final String installationUuid;

    /**
     * May be null. equals treats two nulls as a match and hashCode counts null as 0, as both also
     * do for the token, the session id and the three nested objects.
     */
    public final String firebaseInstallationId;

    public final String firebaseAuthenticationToken;

    public final String appQualitySessionId;

    public final String buildVersion;

    public final String displayVersion;

    public final ws0 session;

    public final cs0 ndkPayload;

    public final zr0 appExitInfo;

    /**
     * Stores each argument as given, with no checks. A null in a required field only shows up
     * later, when equals or hashCode uses that field.
     */
    public AutoValue_CrashlyticsReport(String sdkVersion, String gmpAppId, int platform, String installationUuid, String firebaseInstallationId, String firebaseAuthenticationToken, String appQualitySessionId, String buildVersion, String displayVersion, ws0 session, cs0 ndkPayload, zr0 appExitInfo) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.platform = platform;
        this.installationUuid = installationUuid;
        this.firebaseInstallationId = firebaseInstallationId;
        this.firebaseAuthenticationToken = firebaseAuthenticationToken;
        this.appQualitySessionId = appQualitySessionId;
        this.buildVersion = buildVersion;
        this.displayVersion = displayVersion;
        this.session = session;
        this.ndkPayload = ndkPayload;
        this.appExitInfo = appExitInfo;
    }

    /**
     * Builder fields a through l receive the values in constructor order, so platform lands in c
     * and appExitInfo in l.
     */
    public final xo a() {
        xo builder = new xo();
        builder.a = this.sdkVersion;
        builder.b = this.gmpAppId;
        builder.c = this.platform;
        builder.d = this.installationUuid;
        builder.e = this.firebaseInstallationId;
        builder.f = this.firebaseAuthenticationToken;
        builder.g = this.appQualitySessionId;
        builder.h = this.buildVersion;
        builder.i = this.displayVersion;
        builder.j = this.session;
        builder.k = this.ndkPayload;
        builder.l = this.appExitInfo;
        // Marks the primitive platform property as set.
        builder.m = 1;
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof xs0)) {
            return false;
        }
        AutoValue_CrashlyticsReport that = (AutoValue_CrashlyticsReport) o;
        // Compared directly, so these four reference fields must be non-null on this instance; a
        // null on the other side simply gives a mismatch.
        if (!this.sdkVersion.equals(that.sdkVersion) || !this.gmpAppId.equals(that.gmpAppId) || this.platform != that.platform || !this.installationUuid.equals(that.installationUuid)) {
            return false;
        }
        String str = this.firebaseInstallationId;
        // Null-safe comparison: two nulls match, and null against a non-null value is a mismatch.
        if (str == null ? that.firebaseInstallationId != null : !str.equals(that.firebaseInstallationId)) {
            return false;
        }
        String str2 = this.firebaseAuthenticationToken;
        if (str2 == null ? that.firebaseAuthenticationToken != null : !str2.equals(that.firebaseAuthenticationToken)) {
            return false;
        }
        String str3 = this.appQualitySessionId;
        if (str3 == null ? that.appQualitySessionId != null : !str3.equals(that.appQualitySessionId)) {
            return false;
        }
        if (!this.buildVersion.equals(that.buildVersion) || !this.displayVersion.equals(that.displayVersion)) {
            return false;
        }
        ws0 session2 = this.session;
        if (session2 == null ? that.session != null : !session2.equals(that.session)) {
            return false;
        }
        cs0 ndkPayload2 = this.ndkPayload;
        if (ndkPayload2 == null ? that.ndkPayload != null : !ndkPayload2.equals(that.ndkPayload)) {
            return false;
        }
        zr0 appExitInfo2 = this.appExitInfo;
        if (appExitInfo2 == null ? that.appExitInfo != null : !appExitInfo2.equals(that.appExitInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in by XOR and then multiplied by 1000003. platform is XORed in as
        // its raw int value. For example, an sdkVersion hash of 0 gives a seed of 1000003, which
        // is multiplied by 1000003 and then XORed with gmpAppId's hash.
        int hashCode = ((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.gmpAppId.hashCode()) * 1000003 ^ this.platform) * 1000003 ^ this.installationUuid.hashCode()) * 1000003;
        String str = this.firebaseInstallationId;
        // A null contributes 0 but is still followed by the multiplication, so it shifts how later
        // fields mix in.
        int hashCode2 = (hashCode ^ (str == null ? 0 : str.hashCode())) * 1000003;
        String str2 = this.firebaseAuthenticationToken;
        int hashCode3 = (hashCode2 ^ (str2 == null ? 0 : str2.hashCode())) * 1000003;
        String str3 = this.appQualitySessionId;
        int hashCode4 = (((hashCode3 ^ (str3 == null ? 0 : str3.hashCode())) * 1000003 ^ this.buildVersion.hashCode()) * 1000003 ^ this.displayVersion.hashCode()) * 1000003;
        ws0 session2 = this.session;
        int hashCode5 = (hashCode4 ^ (session2 == null ? 0 : session2.hashCode())) * 1000003;
        cs0 ndkPayload2 = this.ndkPayload;
        int hashCode6 = (hashCode5 ^ (ndkPayload2 == null ? 0 : ndkPayload2.hashCode())) * 1000003;
        zr0 appExitInfo2 = this.appExitInfo;
        // The last field is XORed in without a trailing multiplication.
        return hashCode6 ^ (appExitInfo2 != null ? appExitInfo2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as the text null, and nested objects print through their own toString.
        return "CrashlyticsReport{sdkVersion=" + this.sdkVersion + ", gmpAppId=" + this.gmpAppId + ", platform=" + this.platform + ", installationUuid=" + this.installationUuid + ", firebaseInstallationId=" + this.firebaseInstallationId + ", firebaseAuthenticationToken=" + this.firebaseAuthenticationToken + ", appQualitySessionId=" + this.appQualitySessionId + ", buildVersion=" + this.buildVersion + ", displayVersion=" + this.displayVersion + ", session=" + this.session + ", ndkPayload=" + this.ndkPayload + ", appExitInfo=" + this.appExitInfo + "}";
    }
}
