/*
 * Supplies an Event, built by the module's provideEvent from a PreferenceBean that is resolved on
 * each get; the static proxy makes the call and rejects null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.view.Event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideEventFactory implements Factory<Event> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_Companion_ProvideEventFactory(
      ControlSessionFlowModule.Companion module, Provider<PreferenceBean> preferenceBeanProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public Event get() {
    // A fresh PreferenceBean lookup and module call happen on every invocation, with no instance
    // retained here.
    return proxyProvideEvent(module, preferenceBeanProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideEventFactory create(
      ControlSessionFlowModule.Companion module, Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_Companion_ProvideEventFactory(module, preferenceBeanProvider);
  }

  public static Event proxyProvideEvent(ControlSessionFlowModule.Companion instance,
      PreferenceBean preferenceBean) {
    // A null Event from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEvent(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
