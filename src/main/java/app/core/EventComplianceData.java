/*
 * Value object pairing a privacy context with the fixed EVENT_OVERRIDE product-id origin.
 * Equality, hashing and the string form all derive from the privacy context plus that constant.
 */
package app.core;

import com.google.android.datatransport.cct.internal.ComplianceData$ProductIdOrigin;

public final class EventComplianceData extends ComplianceInfo {

    public final PrivacyContext privacyContext;

    public EventComplianceData(PrivacyContext privacyContext) {
        this.privacyContext = privacyContext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ComplianceInfo) {
                // The other object's privacy context is read through a cast to this class and
                // compared with equals.
                PrivacyContext otherPrivacyContext = ((EventComplianceData) ((ComplianceInfo) obj)).privacyContext;
                if (this.privacyContext.equals(otherPrivacyContext)) {
                    ComplianceData$ProductIdOrigin productIdOrigin = ComplianceData$ProductIdOrigin.EVENT_OVERRIDE;
                    if (productIdOrigin.equals(productIdOrigin)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the privacy-context hash and the origin constant's hash with the multiplier
        // 1000003, the same scheme LogEventData uses.
        return (this.privacyContext.hashCode() ^ 1000003) * 1000003 ^ ComplianceData$ProductIdOrigin.EVENT_OVERRIDE.hashCode();
    }

    public final String toString() {
        return "ComplianceData{privacyContext=" + this.privacyContext + ", productIdOrigin=" + ComplianceData$ProductIdOrigin.EVENT_OVERRIDE + "}";
    }
}
