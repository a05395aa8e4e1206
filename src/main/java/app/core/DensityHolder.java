/*
 * Reports density and font scale by reading them from the current density source, which defaults
 * to DensitySources.DEFAULT. It also builds scope blocks around a callback.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DensityHolder implements ScaledDensity {
    public ScopeBlock layoutBuilder;
    public DensitySource density = DensitySources.DEFAULT;

    @Override
    public final float getFontScale() {
        return density.getDensity().getFontScale();
    }

    @NotNull
    public final ScopeBlock createScope(@Nullable ValueCallback block) {
        ScopeBlock layoutBuilder = new ScopeBlock();
        layoutBuilder.block = block;
        // Only the latest scope is kept, and each call replaces the previous reference.
        this.layoutBuilder = layoutBuilder;
        return layoutBuilder;
    }

    @Override
    public final float getDensity() {
        return density.getDensity().getDensity();
    }
}
