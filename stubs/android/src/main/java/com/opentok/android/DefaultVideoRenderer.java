// Stand-in for the OpenTok Android SDK, written from the app's callers: the renderer publishers and
// subscribers use unless given another; its view is a plain FrameLayout.
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DefaultVideoRenderer extends BaseVideoRenderer {

    private final Context context;
    private View view;

    public DefaultVideoRenderer(Context context) {
        this.context = context;
    }

    @Override
    public synchronized View getView() {
        if (view == null) {
            view = new FrameLayout(context);
        }
        return view;
    }
}
