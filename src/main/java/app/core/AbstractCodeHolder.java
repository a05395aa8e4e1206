/*
 * Base class giving subclasses one final integer code set at construction.
 */
package app.core;

public abstract class AbstractCodeHolder {
    public final int code;

    public AbstractCodeHolder(int code) {
        this.code = code;
    }
}
