/*
 * Reads and writes one string field of the wrapped measurement message; the setter calls
 * ensureMutable before it writes.
 */
package app.core;

public final class MeasurementStringStore extends EventWrapperBase {
    public final String getStringValue() {
        return ((com.google.android.gms.internal.measurement.d0) this.instance).t();
    }

    public final void setStringValue(String value) {
        ensureMutable();
        ((com.google.android.gms.internal.measurement.d0) this.instance).D(value);
    }

    public MeasurementStringStore(com.google.android.gms.internal.measurement.q0 message) {
        super(message);
    }
}
