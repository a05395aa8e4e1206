package app.core;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Layout params for a view placed in a Toolbar: wrap_content both ways; callers set gravity.
 */
public final class GravityLayoutParams extends Toolbar.LayoutParams {

    public GravityLayoutParams() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
