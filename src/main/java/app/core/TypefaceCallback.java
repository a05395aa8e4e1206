/*
 * Applies a typeface to the request's FontTarget and refreshes the target when it reports a
 * change; once cancelled is true, both callbacks do nothing.
 */
package app.core;

import android.graphics.Typeface;

public final class TypefaceCallback extends CommonUtils {
    public final Typeface typeface;
    public final FontRequestHolder request;
    public boolean cancelled;

    public TypefaceCallback(FontRequestHolder holder, Typeface typeface) {
        this.typeface = typeface;
        this.request = holder;
    }

    @Override // app.core.CommonUtils
    public final void onStatus(int status) {
        if (this.cancelled) {
            return;
        }
        FontTarget target = (FontTarget) this.request.target;
        if (target.updateTypeface(this.typeface)) {
            target.refresh(false);
        }
    }

    @Override // app.core.CommonUtils
    public final void onTypefaceChanged(Typeface typeface, boolean z) {
        if (this.cancelled) {
            return;
        }
        FontTarget target = (FontTarget) this.request.target;
        if (target.updateTypeface(typeface)) {
            target.refresh(false);
        }
    }
}
