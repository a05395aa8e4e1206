/*
 * Final int wrapper that only forwards its value to IntValueBase.
 */
package app.core;

public final class IntHolder extends IntValueBase {

    public IntHolder(int i) {
        super(i);
    }
}
