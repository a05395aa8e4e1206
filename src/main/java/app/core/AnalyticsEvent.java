/*
 * Final wrapper that hands its measurement event unchanged to EventWrapperBase.
 */
package app.core;

public final class AnalyticsEvent extends EventWrapperBase {
    public AnalyticsEvent(com.google.android.gms.internal.measurement.q0 firebaseEvent) {
        super(firebaseEvent);
    }
}
