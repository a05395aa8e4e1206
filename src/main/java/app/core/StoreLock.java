package app.core;

/**
 * The camera zoom state of a SharedStore (CameraFocusController): one stored zoom per lens, the
 * lens in use, and the zoom last set.
 */
public final class StoreLock {

    /** One lens's stored zoom, 1 until changed. */
    public static final class Lens {
        public float zoom = 1f;
    }

    public final Lens front = new Lens();
    public final Lens back = new Lens();

    /** The lens in use; the front one until the camera is switched. */
    public Lens current = front;

    /** The zoom last set on the camera output. */
    public float zoom = 1f;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
