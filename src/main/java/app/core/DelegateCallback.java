/*
 * Restores state for a back-press delegate and picks its reaction from the kind code fixed at
 * construction. Most branches clear the delegate's dynamicLanguageList. Kinds 0 and 3 also stop
 * streaming, and kind 3 emits the bundle's switch state to the view model. Kind 6 re-emits the
 * pending source, and kinds 7 and 8 forward a back press to the host activity.
 */
package app.core;

import android.os.Bundle;

import com.lorvotix.seltarix.main.ui.delegates.BackPressDelegate;

public final class DelegateCallback implements SavedStateRestorer {

    /**
     * Selects the branch in restoreState. Codes 1, 2, 4 and 5, and any code outside 0 to 8, only
     * clear the list.
     */
    public final int kind;

    public final BackPressDelegate delegate;

    public DelegateCallback(BackPressDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void restoreState(String key, Bundle bundle) {
        switch (kind) {
            case 0:
                {
                    BackPressDelegate delegate = this.delegate;
                    // Streaming is stopped before the view model is told it stopped, so the view
                    // model sees the fragment already halted.
                    delegate.fragment.stopStreaming();
                    delegate.dynamicLanguageList = null;
                    delegate.viewModel.onStreamingStopped();
                    return;
                }
            case 7:
            case 8:
                // The key and bundle are ignored here. requireActivity throws if the fragment is
                // not attached.
                delegate.fragment.requireActivity().onBackPressed();
                return;
            case 1:
            case 2:
            case 4:
            case 5:
            default:
                {
                    BackPressDelegate delegate = this.delegate;
                    delegate.dynamicLanguageList = null;
                    return;
                }
            case 3:
                {
                    LanguageFragment.Companion.getClass();
                    // The bundle must be non-null for kind 3. A missing SWITCH_STATE key reads as
                    // false, as Bundle.getBoolean does by default.
                    boolean switchState = bundle.getBoolean("SWITCH_STATE");
                    BackPressDelegate current = this.delegate;
                    current.dynamicLanguageList = null;
                    BaseViewModel baseViewModel = current.viewModel;
                    // The switch state event is emitted before streaming stops.
                    baseViewModel.events.emit(new SwitchStateEvent(switchState));
                    current.fragment.stopStreaming();
                    return;
                }
            case 6:
                {
                    BackPressDelegate current = this.delegate;
                    current.viewModel.events.emit(new PendingSourceEvent(current.pendingSource));
                    return;
                }
        }
    }
}
