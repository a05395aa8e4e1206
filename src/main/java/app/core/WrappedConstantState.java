/*
 * Drawable.ConstantState that produces wrapped copies of another drawable's state. Each
 * newDrawable overload asks the delegate for a fresh drawable, passing along the same resources
 * and theme arguments. It stores that drawable in a new WrappedDrawable and registers the
 * wrapper's callback on it. Theme and configuration queries are forwarded to the delegate
 * unchanged.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    @Override
    public final Drawable newDrawable() {
        // The wrapper is created empty and filled afterwards. Setting the callback last routes the
        // inner drawable's callback calls to the wrapper's callback object.
        WrappedDrawable wrapper = new WrappedDrawable(null, 0);
        Drawable d = this.delegate.newDrawable();
        wrapper.drawable = d;
        d.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        WrappedDrawable wrapper = new WrappedDrawable(null, 0);
        Drawable d = this.delegate.newDrawable(res);
        wrapper.drawable = d;
        d.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        WrappedDrawable wrapper = new WrappedDrawable(null, 0);
        Drawable d = this.delegate.newDrawable(res, theme);
        wrapper.drawable = d;
        d.setCallback(wrapper.callback);
        return wrapper;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    public WrappedConstantState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }
}
