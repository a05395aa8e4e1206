/*
 * Two float size constants: 24 for small and 40 for large.
 */
package app.core;

public abstract class DimensionConstants {
    public static final float smallSize = 24.0f;

    public static final float largeSize = 40.0f;
}
