/*
 * Value object pairing a library name with a version, compared and hashed on both fields. Only
 * version is null-checked in the constructor, so a null libraryName makes equals and hashCode
 * throw NullPointerException.
 */
package app.core;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version != null) {
            this.version = version;
        } else {
            throw new NullPointerException("Null version");
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (libraryName.equals(libraryVersion.libraryName) && version.equals(libraryVersion.version)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Multiplies the mixed name hash by 1000003 before XOR-ing in the version hash, so equal
        // names and versions always give equal hashes.
        return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
    }

    public String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
