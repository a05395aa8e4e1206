/*
 * Default ChainElement behavior for a single element: allMatch tests only itself, and foldWith
 * applies function2 once.
 */
package app.core;

public interface StateHolder extends ChainElement {
    @Override
    default boolean allMatch(jh1 function1) {
        return ((Boolean) function1.invoke(this)).booleanValue();
    }

    @Override
    default Object foldWith(nh1 function2, Object obj) {
        return function2.invoke(obj, this);
    }
}
