/*
 * Supplies a SetMediaContentDirectionUseCase by passing the PreferenceBean from its provider to
 * ControlSessionFlowModule.provideMediaContentDirectionUseCase on each get(). A null result throws
 * NullPointerException with the fixed message. create() does the same as the constructor, and the
 * static proxy method accepts a PreferenceBean directly.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideMediaContentDirectionUseCaseFactory implements Factory<SetMediaContentDirectionUseCase> {
  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_ProvideMediaContentDirectionUseCaseFactory(
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  /**
   * The provider is read once per call and nothing is stored on the factory, so the use case is
   * built from whichever PreferenceBean the binding returns at that time.
   */
  @Override
  public SetMediaContentDirectionUseCase get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideMediaContentDirectionUseCase(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideMediaContentDirectionUseCaseFactory create(
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_ProvideMediaContentDirectionUseCaseFactory(preferenceBeanProvider);
  }

  public static SetMediaContentDirectionUseCase proxyProvideMediaContentDirectionUseCase(
      PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideMediaContentDirectionUseCase(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
