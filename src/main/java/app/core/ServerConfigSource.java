/*
 * Interface that extends Source and adds no members of its own.
 */
package app.core;

public interface ServerConfigSource extends Source {
}
