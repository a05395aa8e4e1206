package app.core;

import android.view.View;

import com.airbnb.paris.extensions.ViewStyleExtensionsKt;

/**
 * Paris' style applier for the app's custom styleable views (kind 2: LevelView, kind 4: the
 * country code picker through its proxy). Their own attribute proxies are not in the tree, so the
 * style's View attributes are applied.
 */
public final class StyleApplierTask {
    public final int kind;
    public final View view;
    public final Object proxy;

    public StyleApplierTask(int kind, View view, Object proxy) {
        this.kind = kind;
        this.view = view;
        this.proxy = proxy;
    }

    public final void apply(int styleRes) {
        ViewStyleExtensionsKt.style(view, styleRes);
    }
}
