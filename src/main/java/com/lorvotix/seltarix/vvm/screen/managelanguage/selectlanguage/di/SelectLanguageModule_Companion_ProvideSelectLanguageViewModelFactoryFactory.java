/*
 * Produces a SelectLanguageViewModelFactory by passing a stream direction and two use cases to the
 * module's companion object. It holds one provider per input, and get resolves them on each call
 * in the order stream direction, sessions, language switch, rejecting a null result with a
 * NullPointerException. create mirrors the constructor, and the static proxy takes resolved values
 * so a component can skip the providers.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di;

import com.lorvotix.seltarix.data.misc.StreamDirection;
import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase;
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase;
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectLanguageModule_Companion_ProvideSelectLanguageViewModelFactoryFactory implements Factory<SelectLanguageViewModelFactory> {
  /**
   * The companion instance that holds the provide method; it is not checked for null here, so a
   * null module fails only when get runs.
   */
  private final SelectLanguageModule.Companion module;

  private final Provider<StreamDirection> streamDirectionProvider;

  private final Provider<GetSessionsUseCase> getSessionsUseCaseProvider;

  private final Provider<SwitchSessionLanguageUseCase> switchSessionLanguageUseCaseProvider;

  public SelectLanguageModule_Companion_ProvideSelectLanguageViewModelFactoryFactory(
      SelectLanguageModule.Companion module,
      Provider<StreamDirection> streamDirectionProvider,
      Provider<GetSessionsUseCase> getSessionsUseCaseProvider,
      Provider<SwitchSessionLanguageUseCase> switchSessionLanguageUseCaseProvider) {
    this.module = module;
    this.streamDirectionProvider = streamDirectionProvider;
    this.getSessionsUseCaseProvider = getSessionsUseCaseProvider;
    this.switchSessionLanguageUseCaseProvider = switchSessionLanguageUseCaseProvider;
  }

  /**
   * Nothing is stored between calls: two get calls ask every provider twice and call the companion
   * twice.
   */
  @Override
  public SelectLanguageViewModelFactory get() {
    return Preconditions.checkNotNull(module.provideSelectLanguageViewModelFactory(streamDirectionProvider.get(), getSessionsUseCaseProvider.get(), switchSessionLanguageUseCaseProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectLanguageModule_Companion_ProvideSelectLanguageViewModelFactoryFactory create(
      SelectLanguageModule.Companion module,
      Provider<StreamDirection> streamDirectionProvider,
      Provider<GetSessionsUseCase> getSessionsUseCaseProvider,
      Provider<SwitchSessionLanguageUseCase> switchSessionLanguageUseCaseProvider) {
    return new SelectLanguageModule_Companion_ProvideSelectLanguageViewModelFactoryFactory(module, streamDirectionProvider, getSessionsUseCaseProvider, switchSessionLanguageUseCaseProvider);
  }

  /**
   * Takes the three inputs already resolved; the caller decides where they come from and when.
   */
  public static SelectLanguageViewModelFactory proxyProvideSelectLanguageViewModelFactory(
      SelectLanguageModule.Companion instance, StreamDirection streamDirection,
      GetSessionsUseCase getSessionsUseCase,
      SwitchSessionLanguageUseCase switchSessionLanguageUseCase) {
    return Preconditions.checkNotNull(instance.provideSelectLanguageViewModelFactory(streamDirection, getSessionsUseCase, switchSessionLanguageUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
