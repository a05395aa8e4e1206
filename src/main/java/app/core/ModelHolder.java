/*
 * Holds a single ReadinessProvider, fixed at construction.
 */
package app.core;

public final class ModelHolder {

    public final ReadinessProvider model;

    public ModelHolder(ReadinessProvider model) {
        this.model = model;
    }
}
