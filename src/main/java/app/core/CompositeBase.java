/*
 * Abstract base that joins five interfaces and adds no members itself.
 */
package app.core;

public abstract class CompositeBase implements Observer, Stream, Renderer, Lifecycle, ModuleHolder {
}
