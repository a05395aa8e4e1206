/*
 * get resolves the five stored providers in constructor order and passes the values to the static
 * proxy. The proxy alone calls the module's provideLanvarelCommunicationService and refuses a null
 * result. The constructor and create only record the providers, so nothing is resolved until get
 * runs. Each get repeats the resolution and the module call.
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
 * Supplies a LanvarelCommunicationService that the module builds from five dependencies: player,
 * preference bean, service, NotificationService and AppStateInterpreter.
 */
public final class ControlSessionFlowModule_Companion_ProvideLanvarelCommunicationServiceFactory implements Factory<LanvarelCommunicationService> {
  /**
   * The module whose provideLanvarelCommunicationService receives the five resolved values; the
   * same instance serves every call.
   */
  private final ControlSessionFlowModule.Companion module;

  private final Provider<BintuPlayer> playerProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<LanvarelService> lanvarelServiceProvider;

  /**
   * Provider whose value arrives at the module as the NS argument, fourth in order.
   */
  private final Provider<NotificationService> NSProvider;

  private final Provider<AppStateInterpreter> interpreterProvider;

  /**
   * Providers are stored as given without null checks, so a missing one fails only when get first
   * dereferences it.
   */
  public ControlSessionFlowModule_Companion_ProvideLanvarelCommunicationServiceFactory(
      ControlSessionFlowModule.Companion module, Provider<BintuPlayer> playerProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<LanvarelService> lanvarelServiceProvider,
      Provider<NotificationService> NSProvider,
      Provider<AppStateInterpreter> interpreterProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.lanvarelServiceProvider = lanvarelServiceProvider;
    this.NSProvider = NSProvider;
    this.interpreterProvider = interpreterProvider;
  }

  @Override
  public LanvarelCommunicationService get() {
    // Providers are resolved left to right: player, preference bean, service, notification
    // service, interpreter. If one of them throws, the later ones are never asked. No service
    // instance is kept between calls.
    return proxyProvideLanvarelCommunicationService(module, playerProvider.get(), preferenceBeanProvider.get(), lanvarelServiceProvider.get(), NSProvider.get(), interpreterProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideLanvarelCommunicationServiceFactory create(
      ControlSessionFlowModule.Companion module, Provider<BintuPlayer> playerProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<LanvarelService> lanvarelServiceProvider,
      Provider<NotificationService> NSProvider,
      Provider<AppStateInterpreter> interpreterProvider) {
    return new ControlSessionFlowModule_Companion_ProvideLanvarelCommunicationServiceFactory(module, playerProvider, preferenceBeanProvider, lanvarelServiceProvider, NSProvider, interpreterProvider);
  }

  public static LanvarelCommunicationService proxyProvideLanvarelCommunicationService(
      ControlSessionFlowModule.Companion instance, BintuPlayer player,
      PreferenceBean preferenceBean, LanvarelService lanvarelService,
      NotificationService NS, AppStateInterpreter interpreter) {
    // A null from the module method becomes a NullPointerException with this message, so callers
    // always get a non-null service or an exception.
    return Preconditions.checkNotNull(instance.provideLanvarelCommunicationService(player, preferenceBean, lanvarelService, NS, interpreter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
