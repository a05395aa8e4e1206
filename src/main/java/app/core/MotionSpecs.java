/*
 * Shared MotionSpec constants; emphasizedSpec and decelerateSpec pass equal Bezier easings and
 * differ only in the first argument, 150 against 120.
 */
package app.core;

public abstract class MotionSpecs {
    public static final MotionSpec standardSpec = new MotionSpec(120, Easings.STANDARD, 2);
    public static final MotionSpec emphasizedSpec = new MotionSpec(150, new BezierEasing(0.4f, 0.0f, 0.6f), 2);
    public static final MotionSpec decelerateSpec = new MotionSpec(120, new BezierEasing(0.4f, 0.0f, 0.6f), 2);
}
