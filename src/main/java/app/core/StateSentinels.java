/*
 * Three shared NamedToken markers that differ only in their name; the other constructor arguments
 * are the same for all three.
 */
package app.core;

public abstract class StateSentinels {
    public static final NamedToken UNINITIALIZED = new NamedToken("UNINITIALIZED", 7, (byte) 0);

    public static final NamedToken NULL = new NamedToken("NULL", 7, (byte) 0);

    public static final NamedToken DONE = new NamedToken("DONE", 7, (byte) 0);
}
