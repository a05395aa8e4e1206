package app.core;

/**
 * The zoom range the camera controller applies: 1x to 4x.
 */
public final class ZoomLimits {
    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 4f;

    private ZoomLimits() {
    }

    public static boolean isSupported(float zoom) {
        return zoom >= MIN_ZOOM && zoom <= MAX_ZOOM;
    }
}
