/*
 * Contract reporting float width and height and whether it is ready.
 */
package app.core;

public interface Measurable {
    float getHeight();

    float getWidth();

    boolean isReady();
}
