/*
 * Yields a SwitchSessionLanguageUseCase from five collaborators: preferences, communication
 * service, notification service, app-state interpreter and audio-toggle use case. Unlike the two
 * companion factories, it calls the provide method on a SelectLanguageModule instance itself. get
 * resolves the five providers left to right on every call and hands them to the module. The static
 * proxy does the same with values in hand, and that is the path DaggerSelectLanguageComponent
 * uses. A null from the module becomes a NullPointerException carrying the given message.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase;
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectLanguageModule_ProvideSwitchSessionLanguageUseCaseFactory implements Factory<SwitchSessionLanguageUseCase> {
  /**
   * Kept as given; the constructor and create accept null, so a missing module surfaces only on
   * the first get.
   */
  private final SelectLanguageModule module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider;

  /**
   * Stores the providers without asking them for anything, so no collaborator is created or looked
   * up until get runs.
   */
  public SelectLanguageModule_ProvideSwitchSessionLanguageUseCaseFactory(
      SelectLanguageModule module, Provider<PreferenceBean> preferenceBeanProvider,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.communicationServiceProvider = communicationServiceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.toggleAudioOutputUseCaseProvider = toggleAudioOutputUseCaseProvider;
  }

  @Override
  public SwitchSessionLanguageUseCase get() {
    // If any provider throws, the ones after it in the argument list are never asked and the
    // module is not called.
    return Preconditions.checkNotNull(module.provideSwitchSessionLanguageUseCase(preferenceBeanProvider.get(), communicationServiceProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get(), toggleAudioOutputUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectLanguageModule_ProvideSwitchSessionLanguageUseCaseFactory create(
      SelectLanguageModule module, Provider<PreferenceBean> preferenceBeanProvider,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider) {
    return new SelectLanguageModule_ProvideSwitchSessionLanguageUseCaseFactory(module, preferenceBeanProvider, communicationServiceProvider, notificationServiceProvider, appStateInterpreterProvider, toggleAudioOutputUseCaseProvider);
  }

  /**
   * Applies no null checks to its inputs here; any check on them is up to the module's provide
   * method.
   */
  public static SwitchSessionLanguageUseCase proxyProvideSwitchSessionLanguageUseCase(
      SelectLanguageModule instance, PreferenceBean preferenceBean,
      CommunicationService communicationService, NotificationService notificationService,
      AppStateInterpreter appStateInterpreter, ToggleAudioOutputUseCase toggleAudioOutputUseCase) {
    return Preconditions.checkNotNull(instance.provideSwitchSessionLanguageUseCase(preferenceBean, communicationService, notificationService, appStateInterpreter, toggleAudioOutputUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
