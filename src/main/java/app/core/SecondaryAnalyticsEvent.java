/*
 * Another thin final wrapper that passes its measurement event to EventWrapperBase.
 */
package app.core;

public final class SecondaryAnalyticsEvent extends EventWrapperBase {
    public SecondaryAnalyticsEvent(com.google.android.gms.internal.measurement.q0 firebaseEvent) {
        super(firebaseEvent);
    }
}
