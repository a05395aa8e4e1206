/*
 * Holds shared static objects created once when the class initializes.
 */
package app.core;

public abstract class SharedInstances {
   public static final EmptyState state = new EmptyState();
   public static final KindedHandler handler = new KindedHandler(5);
}
