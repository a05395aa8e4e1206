/*
 * Gives a PointF for an integer index; each implementation sets its range.
 */
package app.core;

import android.graphics.PointF;

public interface PointSource {
    public PointF getPoint(int index);
}
