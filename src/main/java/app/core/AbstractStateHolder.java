/*
 * Leaves reading and writing the LambdaBase state to concrete subclasses.
 */
package app.core;

public abstract class AbstractStateHolder implements StateHolder {
    public abstract void setState(LambdaBase state);
    public abstract LambdaBase getState();
}
