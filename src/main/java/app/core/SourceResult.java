/*
 * Result carrying a response body source, its optional MIME type and the Coil DataSource it came
 * from, compared and hashed by value.
 */
package app.core;

import coil.decode.DataSource;

public final class SourceResult extends ResultBase {

    public final ResponseBodyWrapper source;

    public final String mimeType;

    public final DataSource dataSource;

    public SourceResult(ResponseBodyWrapper source, String mimeType, DataSource dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SourceResult)) {
            return false;
        }
        SourceResult result = (SourceResult) o;
        // source and mimeType compare through NullSafe.equal. dataSource is an enum, so it
        // compares by identity.
        return NullSafe.equal(this.source, result.source) && NullSafe.equal(this.mimeType, result.mimeType) && this.dataSource == result.dataSource;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this calls source.hashCode and dataSource.hashCode directly, so both must
        // be non-null. A null mimeType contributes 0. The result is (sourceHash*31 + mimeHash)*31
        // + dataSourceHash.
        int hashCode = ((this.source.hashCode() * 31) + (this.mimeType == null ? 0 : this.mimeType.hashCode())) * 31;
        return hashCode + this.dataSource.hashCode();
    }
}
