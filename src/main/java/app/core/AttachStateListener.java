/*
 * Registers a target object as a ThemeManager listener while a view is attached to a window, and
 * unregisters it on detach. The constructor fixes kind and target once. Each callback switches on
 * kind, casts target to the type that kind stands for, and hands it to the matching addListener or
 * removeListener overload. Both switches cast each kind to the same type. So one instance adds and
 * removes the same object through the same overload, and nothing else holds state between the two
 * calls.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Attaches one of several behaviours to a view's attach and detach, chosen by kind. Every attach
 * action has a matching detach action for the same kind, so the two switches must keep the same
 * kind-to-type mapping. Kinds 2, 27 and 28 (ThemeApplier targets) were removed: nothing constructs them.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {

    /**
     * Selects the switch branch. Every value, including negatives and values above 28, registers
     * the target with ThemeManager; the kind fixes the target's type.
     */
    public final int kind;
    /**
     * The object that is registered and then unregistered. Its runtime type must match the type
     * its kind casts to, or either callback throws ClassCastException. Being final, the same
     * reference reaches both addListener and removeListener.
     */
    public final Object target;

    /**
     * Nothing here checks that target suits kind. A mismatch shows up only later, as a
     * ClassCastException in whichever callback runs first.
     */
    public AttachStateListener(final int kind, final Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        // Every branch passes the view to Checks.checkParameter under the name v before it touches
        // target, and every branch ends in return, so no case falls through into the next.
        switch (this.kind) {
            // Kinds 3, 5, 7 to 19 and 22 share this shape. The cast to ViewAttachAction chooses
            // the addListener overload at compile time. Dropping the cast would change which
            // overload is chosen, or the call would no longer compile.
            case 3:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller = (ViewAttachAction) target;
                ThemeManager.addListener(controller);
                return;
            // Kinds 4, 6, 23 and 26 register a ButtonThemeAction through its own overload.
            case 4:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction = (ButtonThemeAction) target;
                ThemeManager.addListener(buttonThemeAction);
                return;
            case 5:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller2 = (ViewAttachAction) target;
                ThemeManager.addListener(controller2);
                return;
            case 6:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction2 = (ButtonThemeAction) target;
                ThemeManager.addListener(buttonThemeAction2);
                return;
            case 7:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller3 = (ViewAttachAction) target;
                ThemeManager.addListener(controller3);
                return;
            case 8:
                Checks.checkParameter(view, "v");
                final ViewAttachAction viewAttachAction = (ViewAttachAction) target;
                ThemeManager.addListener(viewAttachAction);
                return;
            case 9:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller4 = (ViewAttachAction) target;
                ThemeManager.addListener(controller4);
                return;
            case 10:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller5 = (ViewAttachAction) target;
                ThemeManager.addListener(controller5);
                return;
            case 11:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller6 = (ViewAttachAction) target;
                ThemeManager.addListener(controller6);
                return;
            case 12:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller7 = (ViewAttachAction) target;
                ThemeManager.addListener(controller7);
                return;
            case 13:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller8 = (ViewAttachAction) target;
                ThemeManager.addListener(controller8);
                return;
            case 14:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller9 = (ViewAttachAction) target;
                ThemeManager.addListener(controller9);
                return;
            case 15:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller10 = (ViewAttachAction) target;
                ThemeManager.addListener(controller10);
                return;
            case 16:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller11 = (ViewAttachAction) target;
                ThemeManager.addListener(controller11);
                return;
            case 17:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller12 = (ViewAttachAction) target;
                ThemeManager.addListener(controller12);
                return;
            case 18:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller13 = (ViewAttachAction) target;
                ThemeManager.addListener(controller13);
                return;
            case 19:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller14 = (ViewAttachAction) target;
                ThemeManager.addListener(controller14);
                return;
            // Kinds 20 and 21 register a ThemeStyleApplier.
            case 20:
                Checks.checkParameter(view, "v");
                final ThemeStyleApplier themeStyleApplier = (ThemeStyleApplier) target;
                ThemeManager.addListener(themeStyleApplier);
                return;
            case 21:
                Checks.checkParameter(view, "v");
                final ThemeStyleApplier themeStyleApplier2 = (ThemeStyleApplier) target;
                ThemeManager.addListener(themeStyleApplier2);
                return;
            case 22:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller15 = (ViewAttachAction) target;
                ThemeManager.addListener(controller15);
                return;
            case 23:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction3 = (ButtonThemeAction) target;
                ThemeManager.addListener(buttonThemeAction3);
                return;
            // Kinds 24 and 25 register a RadioButtonThemeApplier.
            case 24:
                Checks.checkParameter(view, "v");
                final RadioButtonThemeApplier radioButtonThemeApplier = (RadioButtonThemeApplier) target;
                ThemeManager.addListener(radioButtonThemeApplier);
                return;
            case 25:
                Checks.checkParameter(view, "v");
                final RadioButtonThemeApplier radioThemeApplier = (RadioButtonThemeApplier) target;
                ThemeManager.addListener(radioThemeApplier);
                return;
            case 26:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction4 = (ButtonThemeAction) target;
                ThemeManager.addListener(buttonThemeAction4);
                return;
            // The catch-all takes any kind not listed above as a theme listener (a Function1 of the
            // theme). A new kind that needs another type needs its own case in both switches.
            default:
                // Example: kind 0 or kind -1 lands here, so target must be a Function1. A
                // ViewAttachAction built with kind 0 would throw ClassCastException at this cast,
                // and no listener would be added.
                Checks.checkParameter(view, "v");
                final Function1 themeListener = (Function1) target;
                ThemeManager.addListener(themeListener);
                return;
        }
    }


    @Override
    public final void onViewDetachedFromWindow(final View view) {
        // Mirrors the attach switch case for case, calling removeListener instead. For removal to
        // undo an attach, ThemeManager must receive the same object through the same overload, and
        // the identical case lists keep that so.
        switch (this.kind) {
            // Same ViewAttachAction kinds as on attach: 3, 5, 7 to 19 and 22.
            case 3:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller = (ViewAttachAction) target;
                ThemeManager.removeListener(controller);
                return;
            // ButtonThemeAction kinds 4, 6, 23 and 26, matching the attach switch.
            case 4:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction = (ButtonThemeAction) target;
                ThemeManager.removeListener(buttonThemeAction);
                return;
            case 5:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller2 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller2);
                return;
            case 6:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction2 = (ButtonThemeAction) target;
                ThemeManager.removeListener(buttonThemeAction2);
                return;
            case 7:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller3 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller3);
                return;
            case 8:
                Checks.checkParameter(view, "v");
                final ViewAttachAction viewAttachAction = (ViewAttachAction) target;
                ThemeManager.removeListener(viewAttachAction);
                return;
            case 9:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller4 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller4);
                return;
            case 10:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller5 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller5);
                return;
            case 11:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller6 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller6);
                return;
            case 12:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller7 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller7);
                return;
            case 13:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller8 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller8);
                return;
            case 14:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller9 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller9);
                return;
            case 15:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller10 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller10);
                return;
            case 16:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller11 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller11);
                return;
            case 17:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller12 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller12);
                return;
            case 18:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller13 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller13);
                return;
            case 19:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller14 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller14);
                return;
            // ThemeStyleApplier kinds 20 and 21, as on attach.
            case 20:
                Checks.checkParameter(view, "v");
                final ThemeStyleApplier themeStyleApplier = (ThemeStyleApplier) target;
                ThemeManager.removeListener(themeStyleApplier);
                return;
            case 21:
                Checks.checkParameter(view, "v");
                final ThemeStyleApplier themeStyleApplier2 = (ThemeStyleApplier) target;
                ThemeManager.removeListener(themeStyleApplier2);
                return;
            case 22:
                Checks.checkParameter(view, "v");
                final ViewAttachAction controller15 = (ViewAttachAction) target;
                ThemeManager.removeListener(controller15);
                return;
            case 23:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction3 = (ButtonThemeAction) target;
                ThemeManager.removeListener(buttonThemeAction3);
                return;
            // RadioButtonThemeApplier kinds 24 and 25, as on attach.
            case 24:
                Checks.checkParameter(view, "v");
                final RadioButtonThemeApplier radioButtonThemeApplier = (RadioButtonThemeApplier) target;
                ThemeManager.removeListener(radioButtonThemeApplier);
                return;
            case 25:
                Checks.checkParameter(view, "v");
                final RadioButtonThemeApplier radioThemeApplier = (RadioButtonThemeApplier) target;
                ThemeManager.removeListener(radioThemeApplier);
                return;
            case 26:
                Checks.checkParameter(view, "v");
                final ButtonThemeAction buttonThemeAction4 = (ButtonThemeAction) target;
                ThemeManager.removeListener(buttonThemeAction4);
                return;
            // Removes the Function1 that the attach default registered. A case added to only one
            // switch would cast target to different types on attach and detach. The object would
            // then be added through one overload and removed through another, or the second cast
            // would throw.
            default:
                Checks.checkParameter(view, "v");
                final Function1 themeListener = (Function1) target;
                ThemeManager.removeListener(themeListener);
                return;
        }
    }
}
