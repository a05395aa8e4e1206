/*
 * Supplies a SetMediaContentDirectionUseCase built by the module's
 * provideMediaContentDirectionUseCase from a PreferenceBean. get resolves the bean on each call
 * and delegates to the static proxy, which makes the module call and checks for null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideMediaContentDirectionUseCaseFactory implements Factory<SetMediaContentDirectionUseCase> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_Companion_ProvideMediaContentDirectionUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public SetMediaContentDirectionUseCase get() {
    // Every call looks up the PreferenceBean and invokes the module again; no use case is cached
    // in this factory.
    return proxyProvideMediaContentDirectionUseCase(module, preferenceBeanProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideMediaContentDirectionUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_Companion_ProvideMediaContentDirectionUseCaseFactory(module, preferenceBeanProvider);
  }

  public static SetMediaContentDirectionUseCase proxyProvideMediaContentDirectionUseCase(
      ControlSessionFlowModule.Companion instance, PreferenceBean preferenceBean) {
    // A null result from the module is reported as a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideMediaContentDirectionUseCase(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
