/*
 * Thin subclass of InsetsBase, with an empty constructor and one that passes an insets snapshot to
 * the parent.
 */
package app.core;

public class InsetsHolder extends InsetsBase {

    public InsetsHolder() {
    }

    public InsetsHolder(InsetsSnapshot insets) {
        super(insets);
    }
}
