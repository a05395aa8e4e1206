// Stand-in for the OpenTok Android SDK, written from the app's callers: the base of video renderers.
// Frames are placeholders; the renderer only keeps its style and provides a view.
package com.opentok.android;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVideoRenderer {

    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    private final Map<String, String> styles = new HashMap<>();

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    public abstract View getView();
}
