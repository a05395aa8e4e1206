/*
 * Static wrapper that forwards a pointer icon to View.setPointerIcon.
 */
package app.core;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIconHelper {
    public static void setPointerIcon(View view, PointerIcon pointerIcon) {
        view.setPointerIcon(pointerIcon);
    }
}
