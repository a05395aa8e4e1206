/*
 * Supplies the Compose content of two mode-selector screens from one Function2 body and picks the
 * screen by kind. Each branch reads the selected mode from its fragment's view model. It then
 * builds the callbacks the screen needs and passes them, together with the mode, to a
 * screen-drawing function. Each callback is cached in a composer slot inside its own group. It is
 * rebuilt only when the object it captures has changed or the slot is still empty, so
 * recomposition reuses the same callback objects.
 */
package com.lorvotix.seltarix.authorization.ui;

import app.core.Action;
import app.core.CaptionsModeViewModel;
import app.core.ComposerImpl;
import app.core.ComposerKt;
import app.core.CoroutineLauncher;
import app.core.Function1;
import app.core.Function2;
import app.core.ImageViewStyler;
import app.core.Marker5;
import app.core.ProviderFactory3;
import app.core.ServiceFactory;
import app.core.Unit;

import androidx.compose.runtime.g;
import androidx.fragment.app.n;

import com.lorvotix.seltarix.datastore.models.TranslatorMode;

import kotlin.reflect.KFunction;

public final class ModeSelectorContent implements Function2 {
    // 0 renders the captions mode selector, anything else the translator mode selector
    private final int kind;
    /**
     * Cast to FragmentCaptionsModeSelector or FragmentTranslatorModeSelector according to kind, so
     * the object and kind passed to the constructor must match.
     */
    private final n fragment;

    public ModeSelectorContent(n nVar, int i) {
        this.kind = i;
        this.fragment = nVar;
    }

    @Override // app.core.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        n fragment = this.fragment;
        Marker5 marker5 = (Marker5) obj;
        // The second argument is the composer's change-flag mask for this call.
        int intValue = ((Number) obj2).intValue();
        switch (i) {
            case 0: {
                FragmentCaptionsModeSelector fragmentCaptionsModeSelector = (FragmentCaptionsModeSelector) fragment;
                ComposerImpl composerImpl = (ComposerImpl) marker5;
                // Low bits equal to 2 mean no input changed; when composerImpl.isComposing() also
                // returns true, the group is skipped and Unit is returned without rebuilding
                // anything.
                if ((intValue & 3) == 2 && composerImpl.isComposing()) {
                    composerImpl.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The view model is fetched from viewModelLazy at each use, and the mode is
                // unwrapped with getValue before it is passed on.
                AppMode appMode = (AppMode) g.a(((CaptionsModeViewModel) fragmentCaptionsModeSelector.viewModelLazy.getValue()).selectedMode, marker5).getValue();
                CaptionsModeViewModel captionsModeViewModel = (CaptionsModeViewModel) fragmentCaptionsModeSelector.viewModelLazy.getValue();
                // This start, changed, getParameter, updateSlot, end pattern repeats for every
                // callback. On first composition the slot holds EMPTY, so a new reference to
                // onModeSelected is stored. On later passes with the same view model, the stored
                // reference is returned.
                composerImpl.startGroup(5004770);
                boolean changed = composerImpl.changed(captionsModeViewModel);
                Object parameter = composerImpl.getParameter();
                Object empty = ComposerKt.EMPTY;
                if (changed || parameter == empty) {
                    parameter = new FragmentCaptionsModeSelector$onCreateView$1$1$1$1(1, captionsModeViewModel, CaptionsModeViewModel.class, "onModeSelected", "onModeSelected$authorization_seltarixProdRelease(Lcom/lorvotix/seltarix/authorization/ui/AppMode;)V", 0);
                    composerImpl.updateSlot(parameter);
                }
                KFunction kFunction = (KFunction) parameter;
                // Every startGroup is matched by an endGroup, which keeps the composer's groups
                // balanced.
                composerImpl.endGroup(false);
                Function1 function1 = (Function1) kFunction;
                composerImpl.startGroup(5004770);
                boolean changed2 = composerImpl.changed(fragmentCaptionsModeSelector);
                Object parameter2 = composerImpl.getParameter();
                if (changed2 || parameter2 == empty) {
                    // ConnectAction gets 0 here and 1 in the translator branch; its slot is keyed
                    // on the fragment, not the view model.
                    parameter2 = new ConnectAction(fragmentCaptionsModeSelector, 0);
                    composerImpl.updateSlot(parameter2);
                }
                Action action = (Action) parameter2;
                composerImpl.endGroup(false);
                CaptionsModeViewModel captionsModeViewModel2 = (CaptionsModeViewModel) fragmentCaptionsModeSelector.viewModelLazy.getValue();
                composerImpl.startGroup(5004770);
                boolean changed3 = composerImpl.changed(captionsModeViewModel2);
                Object parameter3 = composerImpl.getParameter();
                if (changed3 || parameter3 == empty) {
                    parameter3 = new FragmentCaptionsModeSelector$onCreateView$1$1$3$1(0, captionsModeViewModel2, CaptionsModeViewModel.class, "onLogout", "onLogout()V", 0);
                    composerImpl.updateSlot(parameter3);
                }
                KFunction kFunction2 = (KFunction) parameter3;
                composerImpl.endGroup(false);
                // Arguments in order: mode, mode-selected callback, connect action, logout
                // callback, composer, and a zero change mask.
                CoroutineLauncher.showCaptionsModeSelector(appMode, function1, action, (Action) kFunction2, composerImpl, 0);
                return Unit.INSTANCE;
            }
            // Same flow as case 0 for the translator screen, with one extra callback from
            // ProviderFactory3, so the screen function receives four callbacks.
            default: {
                FragmentTranslatorModeSelector fragmentTranslatorModeSelector = (FragmentTranslatorModeSelector) fragment;
                ComposerImpl composerImpl = (ComposerImpl) marker5;
                if ((intValue & 3) == 2 && composerImpl.isComposing()) {
                    composerImpl.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                TranslatorMode translatorMode = (TranslatorMode) g.a(((ServiceFactory) fragmentTranslatorModeSelector.viewModelLazy.getValue()).selectedMode, marker5).getValue();
                ServiceFactory serviceFactory = (ServiceFactory) fragmentTranslatorModeSelector.viewModelLazy.getValue();
                composerImpl.startGroup(5004770);
                boolean changed = composerImpl.changed(serviceFactory);
                Object parameter = composerImpl.getParameter();
                Object empty = ComposerKt.EMPTY;
                if (changed || parameter == empty) {
                    parameter = new FragmentTranslatorModeSelector$onCreateView$1$1$1$1(1, serviceFactory, ServiceFactory.class, "onModeSelected", "onModeSelected(Lcom/lorvotix/seltarix/datastore/models/TranslatorMode;)V", 0);
                    composerImpl.updateSlot(parameter);
                }
                KFunction kFunction = (KFunction) parameter;
                composerImpl.endGroup(false);
                Function1 function1 = (Function1) kFunction;
                composerImpl.startGroup(5004770);
                boolean changed2 = composerImpl.changed(fragmentTranslatorModeSelector);
                Object parameter2 = composerImpl.getParameter();
                if (changed2 || parameter2 == empty) {
                    parameter2 = new ConnectAction(fragmentTranslatorModeSelector, 1);
                    composerImpl.updateSlot(parameter2);
                }
                Action action = (Action) parameter2;
                composerImpl.endGroup(false);
                // This extra slot is keyed on the fragment, because ProviderFactory3 is
                // constructed with the fragment.
                composerImpl.startGroup(5004770);
                boolean changed3 = composerImpl.changed(fragmentTranslatorModeSelector);
                Object parameter3 = composerImpl.getParameter();
                if (changed3 || parameter3 == empty) {
                    parameter3 = new ProviderFactory3(14, fragmentTranslatorModeSelector);
                    composerImpl.updateSlot(parameter3);
                }
                Action action2 = (Action) parameter3;
                composerImpl.endGroup(false);
                // The logout slot is keyed on this view model, so a different view model instance
                // rebuilds the logout callback.
                ServiceFactory serviceFactory2 = (ServiceFactory) fragmentTranslatorModeSelector.viewModelLazy.getValue();
                composerImpl.startGroup(5004770);
                boolean changed4 = composerImpl.changed(serviceFactory2);
                Object parameter4 = composerImpl.getParameter();
                if (changed4 || parameter4 == empty) {
                    parameter4 = new FragmentTranslatorModeSelector$onCreateView$1$1$4$1(0, serviceFactory2, ServiceFactory.class, "onLogout", "onLogout()V", 0);
                    composerImpl.updateSlot(parameter4);
                }
                KFunction kFunction2 = (KFunction) parameter4;
                composerImpl.endGroup(false);
                ImageViewStyler.showModeSelector(translatorMode, function1, action, action2, (Action) kFunction2, composerImpl, 0);
                return Unit.INSTANCE;
            }
        }
    }
}
