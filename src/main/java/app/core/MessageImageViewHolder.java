/*
 * Message list holder for image messages. It keeps the image and an optional overlay view, copies
 * the holder's selection state onto the overlay after each bind, and styles the time text and the
 * overlay background.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarix.seltarix.R;
import com.stfalcon.chatkit.utils.RoundedImageView;

import java.util.WeakHashMap;

public class MessageImageViewHolder extends BaseMessageHolder {
    public ImageView image;
    public View imageOverlay;

    @Deprecated
    public MessageImageViewHolder(View view) {
        // Only this constructor looks up the views; the two-argument one leaves image and
        // imageOverlay null unless bindViews is called.
        super(view);
        bindViews(view);
    }

    public MessageImageViewHolder(View view, Object o) {
        super(view, o);
    }

    public final void bindViews(View view) {
        this.image = (ImageView) view.findViewById(R.id.image);
        this.imageOverlay = view.findViewById(R.id.imageOverlay);
        ImageView imageView = this.image;
        // Rounded images get the message bubble corner radius dimension.
        if (imageView instanceof RoundedImageView) {
            ((RoundedImageView) imageView).c(R.dimen.message_bubble_corners_radius, 0);
        }
    }

    @Override
    public final void onBind(ImageMessage message) {
        // The message is handed to the base class as is.
        super.onBind(message);
        View view = this.imageOverlay;
        if (view != null) {
            view.setSelected(isSelected());
        }
    }

    @Override
    public final void onBind(Object o) {
        // Only null or an image message is accepted.
        if (o != null && !(o instanceof ImageMessage)) {
            // Any other type fails here, before the base class sees it.
            throw new ClassCastException();
        }
        super.onBind(o);
        View view = this.imageOverlay;
        if (view != null) {
            view.setSelected(isSelected());
        }
    }

    @Override
    public final void applyStyle(MessageStyle style) {
        super.applyStyle(style);
        TextView textView = this.time;
        if (textView != null) {
            textView.setTextColor(style.timeTextColor);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so timeTextSize is taken as pixels.
            this.time.setTextSize(0, style.timeTextSize);
            TextView textView2 = this.time;
            // Keeps the current typeface and applies only the style flags.
            textView2.setTypeface(textView2.getTypeface(), style.timeTextStyle);
        }
        View view = this.imageOverlay;
        if (view != null) {
            int i = style.overlayDrawableRes;
            // A value of -1 means there is no overlay drawable resource, so a selector is built
            // from the overlay selected and pressed colors on the incoming message shape.
            Drawable drawable = i == -1
                    ? style.createSelector(0, style.overlaySelectedColor, style.overlayPressedColor, R.drawable.shape_incoming_message)
                    : ((Context) style.context).getDrawable(i);
            WeakHashMap weakHashMap = ViewSupport.viewMap;
            view.setBackground(drawable);
        }
    }
}
