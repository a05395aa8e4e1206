/*
 * Value pair of a version code and a nullable version name, with equality, hash and string form
 * based on both fields.
 */
package app.core;

public final class VersionInfo {
    public final int versionCode;
    public final String versionName;

    public VersionInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public final int hashCode() {
        // For example, code 3 and name "1.2" hash to "1.2".hashCode() + 93, and a null name
        // contributes 0.
        return (this.versionName == null ? 0 : this.versionName.hashCode()) + (Integer.hashCode(this.versionCode) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionInfo)) {
            return false;
        }
        VersionInfo versionInfo = (VersionInfo) obj;
        return this.versionCode == versionInfo.versionCode && Checks.areEqual(this.versionName, versionInfo.versionName);
    }

    @Override
    public final String toString() {
        return "VersionInfo(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ")";
    }
}
