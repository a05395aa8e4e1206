// Stand-in for chatkit's ImageLoader (not served): the avatar/image loader MessagesListAdapter
// takes. The app passes none; the stand-in shows no images.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
