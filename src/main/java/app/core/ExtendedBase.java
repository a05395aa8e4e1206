/*
 * Declares an abstract subclass of CoreBase that adds no members.
 */
package app.core;

public abstract class ExtendedBase extends CoreBase {
}
