/*
 * Builds one view-model component from the app component and the view model's saved state handle.
 * Its constructor creates 28 SwitchingProviders at once, each holding the app component, this
 * component, its own case number and switchId 1. Bindings that need the state handle or the use
 * cases below can reach them through the provider's back-reference to this component. The two
 * use-case methods build a new object on each call from parts held by the app component.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;

import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases;

import javax.inject.Provider;

/**
 * The view-model component: one per view model, built by SwitchingViewModelFactory (kind 1) over the
 * singleton component and the state handle of the view model's extras. Its providers are the
 * SwitchingProvider cases (switchId 1) of the wired view models and of the bindings they take.
 */
public final class ViewModelModules implements ModuleHolder, ViewModelGraphEntryPoint {
    /**
     * The singleton component that every provider here also receives; the use-case builders below
     * take the auth repository and the storage from it.
     */
    public final AppComponent appComponent;
    /**
     * The state handle from this view model's creation extras, held only by this component.
     */
    public final SavedStateHandle stateHandle;
    public final Provider vmMainProvider;
    public final Provider firstCoreModelProvider;
    public final Provider firstAuthorizationModelProvider;
    public final Provider activeDirectoryProvider;
    public final Provider firstAudienceModelProvider;
    public final Provider roleProvider;
    public final Provider secondAudienceModelProvider;
    public final Provider secondCoreModelProvider;
    public final Provider thirdCoreModelProvider;
    public final Provider captionsModelProvider;
    public final Provider vmChatProvider;
    public final Provider chatProvider;
    public final Provider secondAuthorizationModelProvider;
    public final Provider fourthCoreModelProvider;
    public final Provider interpreterModelProvider;
    public final SwitchingProvider roleServiceProvider;
    public final Provider thirdAuthorizationModelProvider;
    public final Provider appModelProvider;
    public final Provider rmtcModelProvider;
    public final Provider rmtcCaptioningProvider;
    public final Provider rmtcDynamicLanguageProvider;
    public final Provider speakerModelProvider;
    public final Provider speakerServiceProvider;
    public final Provider fifthCoreModelProvider;
    public final Provider sixthCoreModelProvider;
    public final Provider translatorModelProvider;
    public final Provider translatorCaptioningProvider;
    public final Provider translatorDynamicLanguageProvider;

    public ViewModelModules(AppComponent appComponent, RetainedComponent retainedComponent, SavedStateHandle stateHandle) {
        this.appComponent = appComponent;
        this.stateHandle = stateHandle;
        // The providers differ only in the third argument, which runs from 0 to 27 in field order.
        // That case number is what tells SwitchingProvider which binding to build, so each number
        // must stay unique.
        this.vmMainProvider = new SwitchingProvider(appComponent, this, 0, 1);
        this.firstCoreModelProvider = new SwitchingProvider(appComponent, this, 1, 1);
        this.firstAuthorizationModelProvider = new SwitchingProvider(appComponent, this, 2, 1);
        this.activeDirectoryProvider = new SwitchingProvider(appComponent, this, 3, 1);
        this.firstAudienceModelProvider = new SwitchingProvider(appComponent, this, 4, 1);
        this.roleProvider = new SwitchingProvider(appComponent, this, 5, 1);
        this.secondAudienceModelProvider = new SwitchingProvider(appComponent, this, 6, 1);
        this.secondCoreModelProvider = new SwitchingProvider(appComponent, this, 7, 1);
        this.thirdCoreModelProvider = new SwitchingProvider(appComponent, this, 8, 1);
        this.captionsModelProvider = new SwitchingProvider(appComponent, this, 9, 1);
        this.vmChatProvider = new SwitchingProvider(appComponent, this, 10, 1);
        this.chatProvider = new SwitchingProvider(appComponent, this, 11, 1);
        this.secondAuthorizationModelProvider = new SwitchingProvider(appComponent, this, 12, 1);
        this.fourthCoreModelProvider = new SwitchingProvider(appComponent, this, 13, 1);
        this.interpreterModelProvider = new SwitchingProvider(appComponent, this, 14, 1);
        // Unlike the other fields, this one keeps the concrete SwitchingProvider type rather than
        // the raw Provider type.
        this.roleServiceProvider = new SwitchingProvider(appComponent, this, 15, 1);
        this.thirdAuthorizationModelProvider = new SwitchingProvider(appComponent, this, 16, 1);
        this.appModelProvider = new SwitchingProvider(appComponent, this, 17, 1);
        this.rmtcModelProvider = new SwitchingProvider(appComponent, this, 18, 1);
        this.rmtcCaptioningProvider = new SwitchingProvider(appComponent, this, 19, 1);
        this.rmtcDynamicLanguageProvider = new SwitchingProvider(appComponent, this, 20, 1);
        this.speakerModelProvider = new SwitchingProvider(appComponent, this, 21, 1);
        this.speakerServiceProvider = new SwitchingProvider(appComponent, this, 22, 1);
        this.fifthCoreModelProvider = new SwitchingProvider(appComponent, this, 23, 1);
        this.sixthCoreModelProvider = new SwitchingProvider(appComponent, this, 24, 1);
        this.translatorModelProvider = new SwitchingProvider(appComponent, this, 25, 1);
        this.translatorCaptioningProvider = new SwitchingProvider(appComponent, this, 26, 1);
        this.translatorDynamicLanguageProvider = new SwitchingProvider(appComponent, this, 27, 1);
    }

    /**
     * Builds a new SessionUseCases on every call over the app component's auth repository. Nothing
     * is cached here, so two callers get two instances.
     */
    public final SessionUseCases sessionUseCases() {
        return new SessionUseCases(appComponent.authRepository());
    }

    /**
     * Also a new instance per call. The storage comes from storageProvider.get() at call time, so
     * it uses whatever that provider returns at that moment.
     */
    public final RoomUseCases roomUseCases() {
        return new RoomUseCases(appComponent.authRepository(), appComponent.storageProvider.get());
    }
}
