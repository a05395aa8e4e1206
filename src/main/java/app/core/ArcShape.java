/*
 * Resets the path from mR*mX, 180 and 90, then adds a line to the point (mR*mX, 0).
 */
package app.core;

public final class ArcShape extends BaseShape {
    @Override
    public final void appendArc(PathBuilder path, float mX, float mR) {
        path.reset((mR * mX), 180, 90.0f);

        // The sine of 90° is 1 and the sine of 0° is 0.
        path.lineTo(
                (float) (mR * mX * (Math.sin(Math.toRadians(90)))),
                (float) (mR * mX * (Math.sin(Math.toRadians(0)))));
    }
}
