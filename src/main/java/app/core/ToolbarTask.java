/*
 * Runnable that acts on a Toolbar by action code. Code 0 collapses the expanded action view when
 * the toolbar's presenter has one; any other value calls the toolbar's m method.
 */
package app.core;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarTask(Toolbar toolbar, int type) {
        this.action = type;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        ExpandedPresenter expandedPresenter;
        switch (this.action) {
            case 0:
                Toolbar target = this.toolbar;
                // Returns without effect when there is no presenter or no expanded item, so the
                // task may run on any toolbar.
                if (target.W == null || (expandedPresenter = target.W) == null || (expandedPresenter.expandedItem == null)) {
                    return;
                }
                expandedPresenter.expandedItem.collapseActionView();

                return;
            default:
                Toolbar target2 = this.toolbar;
                target2.m();

                return;
        }
    }
}
