/*
 * Abstract subclass of IntBase that only hands its int value to the parent constructor.
 */
package app.core;

public abstract class AbstractIntBase extends IntBase {

    public AbstractIntBase(int value) {
        super(value);
    }
}
