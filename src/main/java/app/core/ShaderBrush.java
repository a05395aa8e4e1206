/*
 * Paint brush that sets one fixed shader on a wrapped Paint, caching it against the last drawing
 * size. applyTo refreshes that cache, sets the paint color to DurationValue.reference when it
 * differs, then updates shader and alpha only where they changed.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Shader;

public final class ShaderBrush extends PaintBrush {
    public final Shader shader;
    public KindedBox cache;
    public long cacheSize;

    public ShaderBrush(Shader shader) {
        this.shader = shader;
        // sentinel value: no size cached yet
        this.cacheSize = 9205357640488583168L;
    }

    @Override
    public final void applyTo(float alpha, long size, PaintWrapper wrapper) {
        KindedBox holder;
        Paint paint = (Paint) wrapper.paint;
        KindedBox cached = this.cache;
        if (cached == null || !SizeUtil.same(this.cacheSize, size)) {
            // An empty size drops the cache, so the paint's shader is cleared below.
            if (SizeUtil.isEmpty(size)) {
                this.cache = null;
                this.cacheSize = 9205357640488583168L;
                cached = null;
            } else {
                if (cached == null) {
                    cached = new KindedBox(7, false);
                    holder = cached;
                    this.cache = cached;
                } else {
                    holder = cached;
                }
                // The same shader is stored for every non-empty size; the size is recorded so an
                // unchanged size skips this block.
                holder.value = this.shader;
                this.cache = holder;
                this.cacheSize = size;
            }
        }
        long color = ColorConverter.fromArgb(paint.getColor());
        long target = DurationValue.reference;
        if (!DurationValue.same(color, target)) {
            wrapper.setColor(target);
        }
        if (!Checks.isEqual((Shader) wrapper.shader, cached != null ? (Shader) cached.value : null)) {
            wrapper.shader = cached != null ? (Shader) cached.value : null;
            paint.setShader(cached != null ? (Shader) cached.value : null);
        }
        // Alpha is set only when it differs from the paint's: paint alpha 128 gives 128 / 255 ≈
        // 0.502, so a requested 0.5f still calls setAlpha.
        if (paint.getAlpha() / 255.0f == alpha) {
            return;
        }
        wrapper.setAlpha(alpha);
    }
}
