/*
 * Transformer that hands back the same target it receives, unchanged.
 */
package app.core;

public final class IdentityTransformation implements Transformer2 {

    @Override
    public final TransformTarget transform(TransformTarget target) {
        return target;
    }
}
