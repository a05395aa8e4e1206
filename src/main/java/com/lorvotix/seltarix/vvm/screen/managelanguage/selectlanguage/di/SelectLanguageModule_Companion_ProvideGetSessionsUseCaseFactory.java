/*
 * Supplies a GetSessionsUseCase from the module's companion object and a PreferenceBean. get reads
 * the preference provider and calls the companion each time it runs, and
 * proxyProvideGetSessionsUseCase does the same with a value already in hand. Both turn a null
 * result into a NullPointerException with the given message, so a caller never receives null.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelectLanguageModule_Companion_ProvideGetSessionsUseCaseFactory implements Factory<GetSessionsUseCase> {
  private final SelectLanguageModule.Companion module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public SelectLanguageModule_Companion_ProvideGetSessionsUseCaseFactory(
      SelectLanguageModule.Companion module, Provider<PreferenceBean> preferenceBeanProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public GetSessionsUseCase get() {
    return Preconditions.checkNotNull(module.provideGetSessionsUseCase(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SelectLanguageModule_Companion_ProvideGetSessionsUseCaseFactory create(
      SelectLanguageModule.Companion module, Provider<PreferenceBean> preferenceBeanProvider) {
    return new SelectLanguageModule_Companion_ProvideGetSessionsUseCaseFactory(module, preferenceBeanProvider);
  }

  /**
   * Skips the provider, for components that resolve the PreferenceBean themselves and need no
   * Factory object.
   */
  public static GetSessionsUseCase proxyProvideGetSessionsUseCase(
      SelectLanguageModule.Companion instance, PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(instance.provideGetSessionsUseCase(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
