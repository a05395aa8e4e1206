package app.core;

/** Configuration of the stat tracker client. */
public final class StatTrackerConfig {

    public final String loginToken;
    public final String loginUuid;
    public final String authToken;
    public final String endPoint;
    public final String pinPattern;
    public final String pinSha256Fingerprint;
    public final UnaryFunction httpClientBuildInterceptor;

    /**
     * Every argument must be non-null, because equals and hashCode call methods on each field
     * without checks.
     */
    public StatTrackerConfig(String loginToken, String loginUuid, String authToken, String endPoint,
                             String pinPattern, String pinSha256Fingerprint,
                             UnaryFunction httpClientBuildInterceptor) {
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
        // The same instance counts as equal without comparing fields. The interceptor is compared
        // through its own equals.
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
        // Fields fold in with multiplier 31 in constructor order. Any field added to equals must
        // also be added here, or equal configs could hash differently.
        int result = this.loginToken.hashCode() * 31;
        result = HashCodes.mixString(this.loginUuid, result, 31);
        result = HashCodes.mixString(this.authToken, result, 31);
        result = HashCodes.mixString(this.endPoint, result, 31);
        result = HashCodes.mixString(this.pinPattern, result, 31);
        // The two boolean mixes stand for pinningEnabled and showLogs, which are always false.
        result = HashCodes.mixBoolean(HashCodes.mixBoolean(
                HashCodes.mixString(this.pinSha256Fingerprint, result, 31), 31, false), 31, false);
        return this.httpClientBuildInterceptor.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Output lists every field in constructor order, with the two flags fixed to false as in
        // hashCode.
        StringBuilder m = StringBuilders.start("StatTrackerConfig(loginToken=", this.loginToken,
                ", loginUuid=", this.loginUuid, ", authToken=");
        StringBuilders.appendPairs(
                m,
                this.authToken,
                ", endPoint=",
                this.endPoint,
                ", pinPattern=");
        StringBuilders.appendPairs(
                m,
                this.pinPattern,
                ", pinSha256Fingerprint=",
                this.pinSha256Fingerprint,
                ", pinningEnabled=false, showLogs=false, httpClientBuildInterceptor=");
        m.append(this.httpClientBuildInterceptor);
        m.append(")");
        return m.toString();
    }

}
