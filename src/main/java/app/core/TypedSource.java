/*
 * Marker interface extending DataSource without adding any methods.
 */
package app.core;

public interface TypedSource extends DataSource {
}
