/*
 * Mutable gesture values: both scales start at 1, maximum zoom at 8, current zoom at 0, and the
 * timestamp at TimestampDefaults.INITIAL.
 */
package app.core;

public final class GestureState {
    public float currentZoom;
    public float minScale;
    public float maxScale;
    public float maxZoom;
    public long timestamp;

    public GestureState() {
        this.minScale = 1.0F;
        this.maxScale = 1.0F;
        this.maxZoom = 8.0F;
        int marker = TimestampDefaults.MARKER;
        this.timestamp = TimestampDefaults.INITIAL;
    }
}
