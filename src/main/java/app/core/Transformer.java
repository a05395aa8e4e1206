/*
 * Maps a TransformInput to an untyped result that callers must cast.
 */
package app.core;

public interface Transformer {
    Object transform(TransformInput input);
}
