/*
 * A View whose reported window system UI visibility is always 0, whatever the window's actual
 * flags.
 */
package app.core;

import android.content.Context;
import android.view.View;

public final class ZeroUiVisibilityView extends View {
    @Override
    public final int getWindowSystemUiVisibility() {
        return 0;
    }

    public ZeroUiVisibilityView(Context context) {
        super(context);
    }
}
