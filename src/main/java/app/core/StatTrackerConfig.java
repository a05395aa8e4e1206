/*
 * Immutable value holding login, auth, endpoint and pinning strings plus an interceptor function,
 * with field-by-field equality, hashing and a readable string.
 */
package app.core;

import kotlin.jvm.functions.Function1;

/** Configuration of the stat tracker client. */
public final class StatTrackerConfig {

    public final String loginToken;
    public final String loginUuid;
    public final String authToken;
    public final String endPoint;
    public final String pinPattern;
    public final String pinSha256Fingerprint;
    public final Function1 httpClientBuildInterceptor;

    /**
     * equals and hashCode dereference every field, so all arguments must be non-null.
     */
    public StatTrackerConfig(String loginToken, String loginUuid, String authToken, String endPoint,
                             String pinPattern, String pinSha256Fingerprint,
                             Function1 httpClientBuildInterceptor) {
        this.loginToken = loginToken;
        this.loginUuid = loginUuid;
        this.authToken = authToken;
        this.endPoint = endPoint;
        this.pinPattern = pinPattern;
        this.pinSha256Fingerprint = pinSha256Fingerprint;
        this.httpClientBuildInterceptor = httpClientBuildInterceptor;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identical references are equal at once. Otherwise all seven fields must match, and a
        // null field on this object throws NullPointerException.
        if (this != obj) {
            if (!(obj instanceof StatTrackerConfig)) {
                return false;
            }
            StatTrackerConfig statTrackerConfig = (StatTrackerConfig) obj;
            if (!this.loginToken.equals(statTrackerConfig.loginToken)
                    || !this.loginUuid.equals(statTrackerConfig.loginUuid)
                    || !this.authToken.equals(statTrackerConfig.authToken)
                    || !this.endPoint.equals(statTrackerConfig.endPoint)
                    || !this.pinPattern.equals(statTrackerConfig.pinPattern)) {
                return false;
            }
            if (!this.pinSha256Fingerprint.equals(statTrackerConfig.pinSha256Fingerprint)) {
                return false;
            }
            if (!this.httpClientBuildInterceptor.equals(
                    statTrackerConfig.httpClientBuildInterceptor)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds a field hash and then multiplies by 31. Each Boolean.hashCode(false) term
        // adds 1237.
        int result = this.loginToken.hashCode() * 31;
        result = (result + this.loginUuid.hashCode()) * 31;
        result = (result + this.authToken.hashCode()) * 31;
        result = (result + this.endPoint.hashCode()) * 31;
        result = (result + this.pinPattern.hashCode()) * 31;
        // The two boolean mixes stand for pinningEnabled and showLogs, which are always false.
        result = (result + this.pinSha256Fingerprint.hashCode()) * 31;
        result = (result + Boolean.hashCode(false)) * 31;
        result = (result + Boolean.hashCode(false)) * 31;
        // The interceptor hash is added last, without a further multiply.
        return this.httpClientBuildInterceptor.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("StatTrackerConfig(loginToken=").append(this.loginToken)
                .append(", loginUuid=").append(this.loginUuid).append(", authToken=");
        m.append(this.authToken).append(", endPoint=").append(this.endPoint).append(", pinPattern=");
        m.append(this.pinPattern).append(", pinSha256Fingerprint=").append(this.pinSha256Fingerprint)
                .append(", pinningEnabled=false, showLogs=false, httpClientBuildInterceptor=");
        m.append(this.httpClientBuildInterceptor);
        m.append(")");
        return m.toString();
    }

}
