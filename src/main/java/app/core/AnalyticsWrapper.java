/*
 * Wraps a delegate object, handing it unchanged to EventWrapperBase's constructor.
 */
package app.core;

public final class AnalyticsWrapper extends EventWrapperBase {
    public AnalyticsWrapper(com.google.android.gms.internal.measurement.q0 delegate) {
        super(delegate);
    }
}
