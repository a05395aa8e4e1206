/*
 * Annotation with no members, usable only as a marker.
 */
package app.core;

public @interface MarkerAnnotation {}
