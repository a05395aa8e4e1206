/*
 * Two-argument callback that turns an adapter's selection into a LanguageInfo, hands it to a
 * one-argument listener and then returns Unit. The variant set at construction decides how both
 * arguments are cast and whether the adapter is told its new selection afterwards.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.core.language.LanguageListModel;
import com.lorvotix.seltarix.core.models.LanguageInfo;

public final class LanguageSelectionListener implements Function2 {
    // Selects which kind of adapter and selection this callback handles.
    public final int variant;
    public final Function1 listener;

    public LanguageSelectionListener(int variant, Function1 listener) {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object adapter, Object selection) {
        // Arguments must match the types for the current variant, or a cast throws
        // ClassCastException before the listener is called.
        switch (this.variant) {
            case 0:
                {
                    // Variant 0 only forwards the selection; the adapter is null-checked but not
                    // updated.
                    LanguageAdapter languageAdapter = (LanguageAdapter) adapter;
                    LanguageInfo info = (LanguageInfo) selection;
                    Intrinsics.checkNotNullParameter(languageAdapter, "adapter");
                    Intrinsics.checkNotNullParameter(info, "selection");
                    this.listener.invoke(info);
                    break;
                }
            case 1:
                {
                    LanguageListAdapter listAdapter = (LanguageListAdapter) adapter;
                    LanguageListModel model = (LanguageListModel) selection;
                    Intrinsics.checkNotNullParameter(listAdapter, "adapter");
                    Intrinsics.checkNotNullParameter(model, "selection");
                    // toLanguageInfo is called separately for the listener and for the adapter,
                    // and the listener is notified first.
                    LanguageInfo selectedInfo = LanguageMappers.toLanguageInfo(model);
                    this.listener.invoke(selectedInfo);
                    listAdapter.setSelectedInfo(LanguageMappers.toLanguageInfo(model));
                    break;
                }
            default:
                {
                    // Any variant other than 0 or 1 lands here: the listener runs first, and then
                    // the adapter records the same info.
                    SelectableLanguageAdapter selectableAdapter = (SelectableLanguageAdapter) adapter;
                    LanguageInfo info = (LanguageInfo) selection;
                    Intrinsics.checkNotNullParameter(selectableAdapter, "adapter");
                    Intrinsics.checkNotNullParameter(info, "selection");
                    this.listener.invoke(info);
                    selectableAdapter.setSelectedInfo(info);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
