/*
 * Supplies an Event by passing the PreferenceBean from its provider to
 * ControlSessionFlowModule.provideEvent on each get(), and throws NullPointerException if that
 * returns null. create() builds the factory from a provider, and the static proxy method builds
 * the Event from a ready PreferenceBean.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.view.Event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideEventFactory implements Factory<Event> {
  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_ProvideEventFactory(
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public Event get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideEvent(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideEventFactory create(
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_ProvideEventFactory(preferenceBeanProvider);
  }

  /**
   * No provider is involved here, so the caller's PreferenceBean is used as is.
   */
  public static Event proxyProvideEvent(PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideEvent(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
