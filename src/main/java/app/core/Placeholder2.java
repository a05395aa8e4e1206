package app.core;

/**
 * Empty interface with no members, so implementing it requires nothing.
 */
public interface Placeholder2 {
}
