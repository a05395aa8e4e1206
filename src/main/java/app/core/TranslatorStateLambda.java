/*
 * Adapts TranslatorContent.render to Function2. invoke casts the first argument to Marker5,
 * ignores the second, and renders with the stored viewModel, isFirst, callback and isEnabled, then
 * returns UnitValue.INSTANCE. The constructor's final int is never stored.
 */
package app.core;

import com.lorvotix.seltarix.main.roles.translator.TranslatorContent;

public final class TranslatorStateLambda implements Function2 {

    public final Function1 callback;
    public final boolean isEnabled;
    public final boolean isFirst;
    public final StateHolder viewModel;

    public TranslatorStateLambda(StateHolder viewModel, boolean isFirst, Function1 callback, boolean isEnabled, int dummy) {
        this.viewModel = viewModel;
        this.isFirst = isFirst;
        this.callback = callback;
        this.isEnabled = isEnabled;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Marker5 composable = (Marker5) composerObj;
        // The flags are recomputed from the constant 49 on every call instead of being taken from
        // changedObj.
        int changed = PermissionHelper.updateChangedFlags(49);
        TranslatorContent.render(viewModel, isFirst, callback, isEnabled, composable, changed);
        return UnitValue.INSTANCE;
    }
}
