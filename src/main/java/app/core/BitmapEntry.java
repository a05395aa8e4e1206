/*
 * Holds a bitmap together with a header map and a rotation value, each assigned once in the
 * constructor and exposed as a final field.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final Map headers;
    public final int rotation;

    public BitmapEntry(Bitmap bitmap, Map headers, int rotation) {
        this.bitmap = bitmap;
        this.headers = headers;
        this.rotation = rotation;
    }
}
