/*
 * Maps one Vec2 to another through a single transform method.
 */
package app.core;

public interface Transformer2 {

    Vec2 transform(Vec2 vec2);

}
