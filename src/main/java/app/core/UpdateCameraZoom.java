/*
 * Camera event carrying a requested zoom level; it is compared, hashed and printed by that single
 * float.
 */
package app.core;

public final class UpdateCameraZoom extends CameraEvent {
    public final float zoomLevel;

    public UpdateCameraZoom(float zoomLevel) {
        super();
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateCameraZoom)) return false;

        UpdateCameraZoom rhs = (UpdateCameraZoom) other;
        // Float.compare treats NaN as equal to NaN but 0.0f as different from -0.0f, which matches
        // Float.hashCode below.
        return Float.compare(this.zoomLevel, rhs.zoomLevel) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.zoomLevel);
    }

    @Override
    public final String toString() {
        return "UpdateCameraZoom(zoomLevel=" + this.zoomLevel + ')';
    }
}
