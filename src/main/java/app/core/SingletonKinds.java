/*
 * Four Kind constants with no fields, so they can be told apart only by reference identity.
 */
package app.core;

public final class SingletonKinds extends Kind {
    public static final SingletonKinds KIND_A = new SingletonKinds();
    public static final SingletonKinds KIND_B = new SingletonKinds();
    public static final SingletonKinds KIND_C = new SingletonKinds();
    public static final SingletonKinds KIND_D = new SingletonKinds();
}
