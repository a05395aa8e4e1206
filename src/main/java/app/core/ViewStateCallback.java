/*
 * Bottom-sheet callback that invokes a dismiss callback on its target dialog when the sheet
 * reaches state 5. kind selects the dialog type: 1 for CaptionLanguageDialog, 2 for
 * DynamicLanguageBottomDialogFragment, and any other value for LanguageSelectionDialog. Slide
 * events and all other states are ignored.
 */
package app.core;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.lorvotix.seltarix.main.ui.languages.DynamicLanguageBottomDialogFragment;

/**
 * One listener class serves three targets (kind 0, a Cancellable nobody passed, is gone). kind
 * decides which type target is cast to, and any kind above 2 takes the default branch.
 */
public final class ViewStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final int kind;
    /**
     * Must be an instance of the type that kind selects. The cast runs only when state 5 arrives,
     * so a mismatch fails then with ClassCastException.
     */
    public final Object target;

    public ViewStateCallback(int k, Object o) {
        kind = k;
        target = o;
    }

    @Override
    public final void onStateChanged(View clicked, int state) {
        switch (kind) {
            case 1: {
                if (state == 5) {
                    ((CaptionLanguageDialog) target).getOnDismiss().invoke();
                }
                break;
            }
            case 2: {
                if (state == 5) {
                    ((DynamicLanguageBottomDialogFragment) target).getOnDismissed().invoke();
                }
                break;
            }
            // Kind 0 and negative kinds also land here and cast target to LanguageSelectionDialog.
            default: {
                if (state == 5) {
                    ((LanguageSelectionDialog) target).getOnCancelCallback().invoke();
                }
                break;
            }
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }

    public final void onViewAttached(View v) {
        int current = kind;
    }

    private void onViewDragged(View v) {
    }

    private void onViewLongPressed(View v) {
    }

    private void onViewSwiped(View v) {
    }

    private void onViewTapped(View v) {
    }
}
