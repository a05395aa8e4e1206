/*
 * Holds one shared e30 instance whose five constructor arguments all come from
 * kotlin.collections.a.Z().
 */
package app.core;

public abstract class Defaults3 {
    public static final e30 EMPTY = new e30(
            kotlin.collections.a.Z(),
            kotlin.collections.a.Z(),
            kotlin.collections.a.Z(),
            kotlin.collections.a.Z(),
            kotlin.collections.a.Z());
}
