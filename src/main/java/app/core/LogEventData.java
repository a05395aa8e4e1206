/*
 * Immutable value object for one logged event: timestamps, an optional event code, compliance
 * data, a source extension as bytes and JSON, a timezone offset, network info and experiment ids.
 * Equality compares every field; nullable objects are equal when both are null, and the byte array
 * is compared by content. hashCode folds the same fields in the same order with the multiplier
 * 1000003, and toString prints each one. The byte array is stored as given, so changing it after
 * construction changes equality and hashing.
 */
package app.core;

import java.util.Arrays;

public final class LogEventData extends BaseHolder {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final ComplianceInfo complianceData;
    public final long eventUptimeMs;
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final ConnectionInfo networkConnectionInfo;
    public final ExperimentIdSet experimentIds;

    public LogEventData(long eventTimeMs, Integer eventCode, ComplianceInfo complianceData, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, ConnectionInfo networkConnectionInfo, ExperimentIdSet experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BaseHolder) {
            BaseHolder holder = (BaseHolder) obj;
            // Any BaseHolder is cast to this class, and its fields are then read directly for the
            // comparison.
            LogEventData other = (LogEventData) holder;
            ExperimentIdSet otherExperimentIds = other.experimentIds;
            ConnectionInfo otherNetworkInfo = other.networkConnectionInfo;
            String otherJson = other.sourceExtensionJsonProto3;
            ComplianceInfo otherCompliance = other.complianceData;
            Integer otherEventCode = other.eventCode;
            long otherEventTime = other.eventTimeMs;
            // Fields are checked in declaration order, and the first mismatch returns false.
            if (this.eventTimeMs == otherEventTime) {
                Integer ownEventCode = this.eventCode;
                ComplianceInfo ownCompliance;
                String ownJson;
                ConnectionInfo ownNetworkInfo;
                ExperimentIdSet ownExperimentIds;
                // Each nullable field counts as equal when both sides are null; otherwise equals
                // runs on this side's value. Uptime is compared as a primitive.
                if ((ownEventCode == null ? otherEventCode == null : ownEventCode.equals(otherEventCode)) && ((ownCompliance = this.complianceData) == null ? otherCompliance == null : ownCompliance.equals(otherCompliance)) && this.eventUptimeMs == other.eventUptimeMs) {
                    // Both branches read the same field, because the other object has already been
                    // cast to this class.
                    byte[] otherExtension = holder instanceof LogEventData ? ((LogEventData) holder).sourceExtension : other.sourceExtension;
                    // Arrays.equals compares bytes by content and treats two null arrays as equal,
                    // so equal bytes held in different arrays still match.
                    if (Arrays.equals(this.sourceExtension, otherExtension) && ((ownJson = this.sourceExtensionJsonProto3) == null ? otherJson == null : ownJson.equals(otherJson)) && this.timezoneOffsetSeconds == other.timezoneOffsetSeconds && ((ownNetworkInfo = this.networkConnectionInfo) == null ? otherNetworkInfo == null : ownNetworkInfo.equals(otherNetworkInfo)) && ((ownExperimentIds = this.experimentIds) == null ? otherExperimentIds == null : ownExperimentIds.equals(otherExperimentIds))) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        long eventTime = this.eventTimeMs;
        // A long is folded by XORing its high and low 32 bits. For example, 0x100000002 gives 1 ^
        // 2 = 3, and the result is then (3 ^ 1000003) * 1000003.
        int timeHash = (((int) (eventTime ^ (eventTime >>> 32))) ^ 1000003) * 1000003;
        Integer code = this.eventCode;
        // Each later field is XORed into the running value, which is then multiplied by 1000003
        // again; null fields contribute 0.
        int hashCode = (timeHash ^ (code == null ? 0 : code.hashCode())) * 1000003;
        ComplianceInfo compliance = this.complianceData;
        int hashCode2 = (hashCode ^ (compliance == null ? 0 : compliance.hashCode())) * 1000003;
        long uptime = this.eventUptimeMs;
        String json = this.sourceExtensionJsonProto3;
        // Arrays.hashCode hashes the extension by content, matching Arrays.equals in equals, and
        // yields 0 for a null array.
        int hashCode3 = (((((hashCode2 ^ ((int) (uptime ^ (uptime >>> 32)))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003) ^ (json == null ? 0 : json.hashCode())) * 1000003;
        long offset = this.timezoneOffsetSeconds;
        // The offset is folded the same way as the timestamps; swapping the XOR operands does not
        // change the result.
        int offsetHash = (hashCode3 ^ ((int) ((offset >>> 32) ^ offset))) * 1000003;
        ConnectionInfo networkInfo = this.networkConnectionInfo;
        int hashCode4 = (offsetHash ^ (networkInfo == null ? 0 : networkInfo.hashCode())) * 1000003;
        ExperimentIdSet ids = this.experimentIds;
        int idsHash = 0;
        if (ids != null) {
            idsHash = ids.hashCode();
        }
        // The last field is XORed in with no final multiply.
        return hashCode4 ^ idsHash;
    }

    public final String toString() {
        // Arrays.toString prints the extension's byte values rather than the array's identity.
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + ", eventCode=" + this.eventCode + ", complianceData=" + this.complianceData + ", eventUptimeMs=" + this.eventUptimeMs + ", sourceExtension=" + Arrays.toString(this.sourceExtension) + ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + ", networkConnectionInfo=" + this.networkConnectionInfo + ", experimentIds=" + this.experimentIds + "}";
    }
}
