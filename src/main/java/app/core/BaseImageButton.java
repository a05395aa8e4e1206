package app.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The image button the session's drawn buttons extend (ButtonPolls draws its counter over it).
 * Written from its caller: only the constructor it calls.
 */
public class BaseImageButton extends AppCompatImageButton {
    public BaseImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
