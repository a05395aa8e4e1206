// Stand-in for the OpenTok Android SDK, written from the app's callers: video helper types.
package com.opentok.android;

public class VideoUtils {

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
