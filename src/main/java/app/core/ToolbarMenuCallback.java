/*
 * Handles a Toolbar's menu callbacks. Item clicks are never consumed here, and a menu change asks
 * each registered menu provider to prepare the menu unless the overflow menu is showing.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuPresenterCallback, MenuBuilderCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuModel menu, MenuItem menuItem) {
        this.toolbar.getClass();
        // Always false, reporting the click as not handled.
        return false;
    }

    @Override
    public void notifyMenuChanged(MenuModel menu) {
        Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter presenter = toolbar.l.E;
        // Providers are not asked to prepare the menu while the overflow is open.
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or removed during
        // onPrepareMenu do not disturb this loop.
        for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.R.n) {
            entry.provider.onPrepareMenu(menu);
        }
    }
}
