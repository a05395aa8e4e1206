/*
 * Static create ignores its factory argument and returns a new Product.
 */
package app.core;

public final class ObjectFactory {

    public static Product create(ObjectFactory factory) {
        return new Product();
    }
}
