/*
 * Receives the outcome of a font lookup and records it in a shared TextAppearanceState. Both the
 * success and failure paths set fontResolved and then notify the callback.
 */
package app.core;

import android.graphics.Typeface;

public final class FontLoadCallback extends ByteUtils {
    public final TextAppearanceState fontHolder;
    public final CommonUtils callback;

    public FontLoadCallback(TextAppearanceState fontHolder, CommonUtils callback) {
        this.fontHolder = fontHolder;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // The failure path leaves typeface untouched and forwards the reason code.
        this.fontHolder.fontResolved = true;
        this.callback.onStatus(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearanceState holder = this.fontHolder;
        // Typeface.create applies the holder's textStyle, such as bold, to the retrieved face
        // before it is stored and reported.
        holder.typeface = Typeface.create(typeface, this.fontHolder.textStyle);
        this.fontHolder.fontResolved = true;
        this.callback.onTypefaceChanged(holder.typeface, false);
    }
}
