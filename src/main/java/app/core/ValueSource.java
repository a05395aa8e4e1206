/*
 * Single-method interface that exposes a SourceRef.
 */
package app.core;

public interface ValueSource {
    SourceRef getSource();
}
