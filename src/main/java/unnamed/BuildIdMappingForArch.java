/*
 * Value object pairing an architecture, a library name and a build ID, with equality, hashing and
 * text form over all three fields.
 */
package unnamed;

public final class BuildIdMappingForArch extends BuildIdMapping {
    public final String arch;
    public final String buildId;
    public final String libraryName;

    public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any BuildIdMapping is cast to this class and compared field by field; all three strings
        // must be equal.
        if (obj instanceof BuildIdMapping) {
            BuildIdMappingForArch other = (BuildIdMappingForArch) (BuildIdMapping) obj;
            return this.arch.equals(other.arch) && this.libraryName.equals(other.libraryName) && this.buildId.equals(other.buildId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step XORs in one field's hash and multiplies by 1000003, combining arch,
        // libraryName and buildId in that fixed order.
        return ((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode();
    }

    @Override
    public String toString() {
        return "BuildIdMappingForArch{arch=" + this.arch + ", libraryName=" + this.libraryName + ", buildId=" + this.buildId + "}";
    }
}
