/*
 * Apart from its single shared INSTANCE, this class has no members.
 */
package app.core;

public final class Singleton2 {
    public static final Singleton2 INSTANCE = new Singleton2();
}
