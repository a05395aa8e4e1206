/*
 * Serves as the injection entry point for LanvarelCommunicationService and leaves all construction
 * to ControlSessionFlowModule.provideLanvarelCommunicationService. The LanvarelService it needs is
 * the type that ProvideLanvarelServiceImplFactory in this package returns, so the two can be
 * chained through a provider. The constructor and create() only store providers. The static proxy
 * method makes the module call with instances the caller already holds and still rejects a null
 * result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService;
import com.lorvotix.seltarix.model.core.player.BintuPlayer;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.LanvarelCommunicationService;
import com.lorvotix.seltarix.model.service.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LanvarelCommunicationService from a BintuPlayer, PreferenceBean, LanvarelService,
 * NotificationService and AppStateInterpreter. Nothing is cached, so each get() builds from
 * whatever the five providers return at that moment.
 */
public final class ControlSessionFlowModule_ProvideLanvarelCommunicationServiceFactory implements Factory<LanvarelCommunicationService> {
  /**
   * Each of the five fields is assigned once in the constructor and read only in get().
   */
  private final Provider<BintuPlayer> playerProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<LanvarelService> lanvarelServiceProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  /**
   * Providers are stored without null checks, so a null provider fails with NullPointerException
   * only when get() first dereferences it.
   */
  public ControlSessionFlowModule_ProvideLanvarelCommunicationServiceFactory(
      Provider<BintuPlayer> playerProvider, Provider<PreferenceBean> preferenceBeanProvider,
      Provider<LanvarelService> lanvarelServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    this.playerProvider = playerProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.lanvarelServiceProvider = lanvarelServiceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
  }

  @Override
  public LanvarelCommunicationService get() {
    // Providers are read left to right: player, preference bean, Lanvarel service, notification
    // service, app state interpreter. A null result throws NullPointerException.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideLanvarelCommunicationService(playerProvider.get(), preferenceBeanProvider.get(), lanvarelServiceProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as calling the constructor. Each call returns a new factory object, so two
   * factories over the same providers share only what the providers themselves share.
   */
  public static ControlSessionFlowModule_ProvideLanvarelCommunicationServiceFactory create(
      Provider<BintuPlayer> playerProvider, Provider<PreferenceBean> preferenceBeanProvider,
      Provider<LanvarelService> lanvarelServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    return new ControlSessionFlowModule_ProvideLanvarelCommunicationServiceFactory(playerProvider, preferenceBeanProvider, lanvarelServiceProvider, notificationServiceProvider, appStateInterpreterProvider);
  }

  /**
   * Arguments go straight to the module method in the same order that get() passes provider
   * values. Only the result is null-checked, not the arguments.
   */
  public static LanvarelCommunicationService proxyProvideLanvarelCommunicationService(
      BintuPlayer player, PreferenceBean preferenceBean, LanvarelService lanvarelService,
      NotificationService notificationService, AppStateInterpreter appStateInterpreter) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideLanvarelCommunicationService(player, preferenceBean, lanvarelService, notificationService, appStateInterpreter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
