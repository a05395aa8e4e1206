package app.core;

/**
 * Marker for a theme style key whose views also take the theme's shadow colours when raised.
 */
public interface ElevationCapable {
}
