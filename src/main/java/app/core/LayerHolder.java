/*
 * Contract for reading and replacing a single layer property through a getter and setter pair.
 */
package app.core;

public interface LayerHolder {
    void setLayer(androidx.compose.ui.graphics.layer.a layer);

    androidx.compose.ui.graphics.layer.a getLayer();
}
