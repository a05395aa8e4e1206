/*
 * Value object wrapping a PreRequestData, with equality, hashing and text all derived from that
 * one field.
 */
package app.core;

public final class ExternalPrivacyContext extends PrivacyContextBase {
    public final PreRequestData preRequest;

    public ExternalPrivacyContext(PreRequestData preRequestData) {
        this.preRequest = preRequestData;
    }

    @Override // app.core.PrivacyContextBase
    public final boolean equals(Object obj) {
        // The same instance is equal at once; otherwise the result rests only on whether the
        // wrapped preRequest values are equal.
        return obj == this || ((obj instanceof PrivacyContextBase) && this.preRequest.equals(((ExternalPrivacyContext) ((PrivacyContextBase) obj)).preRequest));
    }

    @Override // app.core.PrivacyContextBase
    public final int hashCode() {
        // Equal preRequest values give equal hashes, which keeps hashCode consistent with equals.
        return this.preRequest.hashCode() ^ 1000003;
    }

    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.preRequest + "}";
    }
}
