package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;

/**
 * Fits a language list's toolbar under the status bar. kind 0: a DynamicWidgetLanguageList,
 * 1: a WidgetLanguageList; owner must be that class or the cast throws ClassCastException.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final ViewGroup toolbar;
    public final Object owner;

    public WindowInsetsListener(int kind, ViewGroup toolbar, Object owner) {
        this.kind = kind;
        this.toolbar = toolbar;
        this.owner = owner;
    }

    /**
     * Only the toolbar's top padding follows the status bar inset; the insets then go on to the
     * owner's default handling.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        Checks.checkNotNullParameter(insets, "insets");
        ViewGroup toolbar = this.toolbar;
        switch (this.kind) {
            case 0: {
                DynamicWidgetLanguageList list = (DynamicWidgetLanguageList) this.owner;
                if (toolbar != null) {
                    toolbar.setPadding(toolbar.getPaddingLeft(), insets.getSystemWindowInsetTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                }
                return list.onApplyWindowInsets(insets);
            }
            default: {
                WidgetLanguageList list = (WidgetLanguageList) this.owner;
                if (toolbar != null) {
                    toolbar.setPadding(toolbar.getPaddingLeft(), insets.getSystemWindowInsetTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                }
                return list.onApplyWindowInsets(insets);
            }
        }
    }
}
