/*
 * Puts a ConnectionStateManager into the dependency graph by handing five dependencies to the
 * module's provideConnectionStateManager. The constructor and create only store the module and the
 * providers. Later, get asks each provider for a value and passes the values in declared order to
 * the static proxy. The proxy is the one place that calls the module method and rejects a null
 * result, so get and any direct caller of the proxy follow the same null rule.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.ConnectionStateManager;
import com.lorvotix.seltarix.model.service.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideConnectionStateManagerFactory implements Factory<ConnectionStateManager> {
  /**
   * The module instance whose provideConnectionStateManager builds each result; every call to get
   * reuses this same instance.
   */
  private final ControlSessionFlowModule.Companion module;

  private final Provider<TargetState> targetStateProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  /**
   * Arguments are stored without checks, so a null provider shows up only on the first get, as a
   * NullPointerException.
   */
  public ControlSessionFlowModule_Companion_ProvideConnectionStateManagerFactory(
      ControlSessionFlowModule.Companion module, Provider<TargetState> targetStateProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    this.module = module;
    this.targetStateProvider = targetStateProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.enableOutgoingVideoUseCaseProvider = enableOutgoingVideoUseCaseProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
  }

  @Override
  public ConnectionStateManager get() {
    // Nothing is cached here. Each call resolves all five providers again, left to right, and
    // calls the module method again. Whether two calls return the same manager therefore depends
    // on the providers and on any scoping applied around this factory.
    return proxyProvideConnectionStateManager(module, targetStateProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get(), enableOutgoingVideoUseCaseProvider.get(), disableOutgoingVideoUseCaseProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideConnectionStateManagerFactory create(
      ControlSessionFlowModule.Companion module, Provider<TargetState> targetStateProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    return new ControlSessionFlowModule_Companion_ProvideConnectionStateManagerFactory(module, targetStateProvider, notificationServiceProvider, appStateInterpreterProvider, enableOutgoingVideoUseCaseProvider, disableOutgoingVideoUseCaseProvider);
  }

  public static ConnectionStateManager proxyProvideConnectionStateManager(
      ControlSessionFlowModule.Companion instance, TargetState targetState,
      NotificationService notificationService, AppStateInterpreter appStateInterpreter,
      EnableOutgoingVideoUseCase enableOutgoingVideoUseCase,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null, so callers never receive null. A null instance fails earlier, at the call itself.
    return Preconditions.checkNotNull(instance.provideConnectionStateManager(targetState, notificationService, appStateInterpreter, enableOutgoingVideoUseCase, disableOutgoingVideoUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
