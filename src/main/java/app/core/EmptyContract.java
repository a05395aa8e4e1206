/*
 * Declares an interface with no methods, usable as a plain type tag.
 */
package app.core;

public interface EmptyContract {
}
