/*
 * Builds a ConnectionStateManager by reading a TargetState, a NotificationService, an
 * AppStateInterpreter and the enable and disable outgoing-video use cases from five providers,
 * then passing them to ControlSessionFlowModule.provideConnectionStateManager. The constructor
 * only stores the providers. The work happens on each get(), which calls the module method again
 * every time, so whether instances are shared depends on the bindings behind the providers. The
 * static create() does the same as the constructor, and the static proxy method makes the same
 * module call with instances in hand instead of providers.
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

public final class ControlSessionFlowModule_ProvideConnectionStateManagerFactory implements Factory<ConnectionStateManager> {
  /**
   * The five provider fields are fixed at construction and read only in get(), with one get() call
   * each per request.
   */
  private final Provider<TargetState> targetStateProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  public ControlSessionFlowModule_ProvideConnectionStateManagerFactory(
      Provider<TargetState> targetStateProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    this.targetStateProvider = targetStateProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.enableOutgoingVideoUseCaseProvider = enableOutgoingVideoUseCaseProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are asked in declaration order, from
   * target state to the disable-video use case. An exception from one provider stops the ones
   * after it. If the module method returns null, checkNotNull throws NullPointerException with the
   * message below instead of passing null on.
   */
  @Override
  public ConnectionStateManager get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideConnectionStateManager(targetStateProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get(), enableOutgoingVideoUseCaseProvider.get(), disableOutgoingVideoUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideConnectionStateManagerFactory create(
      Provider<TargetState> targetStateProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    return new ControlSessionFlowModule_ProvideConnectionStateManagerFactory(targetStateProvider, notificationServiceProvider, appStateInterpreterProvider, enableOutgoingVideoUseCaseProvider, disableOutgoingVideoUseCaseProvider);
  }

  /**
   * Skips the providers and takes the five instances as given, applying the same null check to the
   * module's result. The arguments themselves are not null-checked here.
   */
  public static ConnectionStateManager proxyProvideConnectionStateManager(
      TargetState targetState, NotificationService notificationService,
      AppStateInterpreter appStateInterpreter,
      EnableOutgoingVideoUseCase enableOutgoingVideoUseCase,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideConnectionStateManager(targetState, notificationService, appStateInterpreter, enableOutgoingVideoUseCase, disableOutgoingVideoUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
