/*
 * Adapts VmMain.completeApplicationUpdate to the Action interface, returning the shared unit value
 * once the update completes.
 */
package com.lorvotix.seltarix.app;

import app.core.UnitHolder;
import app.core.Action;

public final class CompleteUpdateAction implements Action {
    public final VmMain viewModel;

    public CompleteUpdateAction(VmMain vmMain) {
        this.viewModel = vmMain;
    }

    @Override
    public final Object invoke() {
        this.viewModel.completeApplicationUpdate();
        return UnitHolder.INSTANCE;
    }
}
