/*
 * Builds an AppStateObserver for Dagger from a CommunicationService, a PreferenceBean and an
 * AppStateBroadcaster, delegating to provideAppStateObserver on the ControlSessionFlowModule
 * companion. The factory keeps only providers, so each get fetches the three dependencies again,
 * in that order, and calls the module again. A null result throws NullPointerException. create
 * builds the same factory as the constructor, while the static proxy takes instances the caller
 * already holds.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.service.AppStateBroadcaster;
import com.lorvotix.seltarix.model.service.AppStateObserver;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("checkstyle:LineLength")
public final class ControlSessionFlowModule_Companion_ProvideAppStateObserverFactory implements Factory<AppStateObserver> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Resolved on every get call, not when the factory is built, so no value is needed while the
   * factory is being wired.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<AppStateBroadcaster> appStateBroadcasterProvider;

  public ControlSessionFlowModule_Companion_ProvideAppStateObserverFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<AppStateBroadcaster> appStateBroadcasterProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.appStateBroadcasterProvider = appStateBroadcasterProvider;
  }

  @Override
  public AppStateObserver get() {
    // Arguments are evaluated left to right, so the communication service is fetched before the
    // preference bean and the broadcaster. If any provider throws, the module method is not
    // called.
    return Preconditions.checkNotNull(module.provideAppStateObserver(communicationServiceProvider.get(), preferenceBeanProvider.get(), appStateBroadcasterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideAppStateObserverFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<AppStateBroadcaster> appStateBroadcasterProvider) {
    return new ControlSessionFlowModule_Companion_ProvideAppStateObserverFactory(module, communicationServiceProvider, preferenceBeanProvider, appStateBroadcasterProvider);
  }

  /**
   * Skips the providers entirely, but the same null check still applies to the result.
   */
  public static AppStateObserver proxyProvideAppStateObserver(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService,
      PreferenceBean preferenceBean, AppStateBroadcaster appStateBroadcaster) {
    return Preconditions.checkNotNull(instance.provideAppStateObserver(communicationService, preferenceBean, appStateBroadcaster), "Cannot return null from a non-@Nullable @Provides method");
  }
}
