/*
 * Wraps a measurement message by passing it to EventWrapperBase.
 */
package app.core;

public final class MeasurementDataHolder extends EventWrapperBase {
    public MeasurementDataHolder(com.google.android.gms.internal.measurement.q0 message) {
        super(message);
    }
}
