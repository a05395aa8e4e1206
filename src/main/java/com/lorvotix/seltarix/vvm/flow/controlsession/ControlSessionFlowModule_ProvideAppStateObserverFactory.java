/*
 * Builds an AppStateObserver from three inputs: a CommunicationService, a PreferenceBean and an
 * AppStateBroadcaster. Each get call draws one of each from its provider and passes them in that
 * order to the static ControlSessionFlowModule.provideAppStateObserver, then checks that the
 * result is not null. No module instance is needed because the provide method is static.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.service.AppStateBroadcaster;
import com.lorvotix.seltarix.model.service.AppStateObserver;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideAppStateObserverFactory implements Factory<AppStateObserver> {
  /**
   * All three providers are stored unresolved, and nothing is fetched until get runs.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<AppStateBroadcaster> appStateBroadcasterProvider;

  public ControlSessionFlowModule_ProvideAppStateObserverFactory(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<AppStateBroadcaster> appStateBroadcasterProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.appStateBroadcasterProvider = appStateBroadcasterProvider;
  }

  @Override
  public AppStateObserver get() {
    // Java evaluates arguments left to right, so the communication service is resolved before the
    // preference bean and the broadcaster.
    return proxyProvideAppStateObserver(communicationServiceProvider.get(), preferenceBeanProvider.get(), appStateBroadcasterProvider.get());
  }

  public static ControlSessionFlowModule_ProvideAppStateObserverFactory create(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<AppStateBroadcaster> appStateBroadcasterProvider) {
    return new ControlSessionFlowModule_ProvideAppStateObserverFactory(communicationServiceProvider, preferenceBeanProvider, appStateBroadcasterProvider);
  }

  public static AppStateObserver proxyProvideAppStateObserver(CommunicationService communicationService,
      PreferenceBean preferenceBean, AppStateBroadcaster appStateBroadcaster) {
    // A null observer from the module method is turned into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideAppStateObserver(communicationService, preferenceBean, appStateBroadcaster),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
