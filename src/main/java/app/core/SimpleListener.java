/*
 * Base listener whose index, scroll and state callbacks all do nothing until a subclass overrides
 * them.
 */
package app.core;

public abstract class SimpleListener {
    public void onIndexChanged(int index) {
    }

    public void onScrolled(int index, float offset, int offsetPixels) {
    }

    public void onStateChanged(int state) {
    }
}
