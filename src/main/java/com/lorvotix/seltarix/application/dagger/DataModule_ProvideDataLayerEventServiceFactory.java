/*
 * Turns a DataLayer provider into an EventService by passing the resolved DataLayer to the
 * DataModule's provideDataLayerEventService. Each get() looks up the provider again and calls the
 * module again, and a null return is rejected with a NullPointerException.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.DataLayer;
import com.lorvotix.seltarix.model.core.service.EventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDataLayerEventServiceFactory implements Factory<EventService> {
  private final DataModule module;

  private final Provider<DataLayer> dataLayerProvider;

  public DataModule_ProvideDataLayerEventServiceFactory(DataModule module,
      Provider<DataLayer> dataLayerProvider) {
    this.module = module;
    this.dataLayerProvider = dataLayerProvider;
  }

  @Override
  public EventService get() {
    // Whether the EventService shares its DataLayer with other objects depends entirely on the
    // provider passed to create; the component passes its memoized one.
    return Preconditions.checkNotNull(module.provideDataLayerEventService(dataLayerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvideDataLayerEventServiceFactory create(DataModule module,
      Provider<DataLayer> dataLayerProvider) {
    return new DataModule_ProvideDataLayerEventServiceFactory(module, dataLayerProvider);
  }

  public static EventService proxyProvideDataLayerEventService(DataModule instance,
      DataLayer dataLayer) {
    return Preconditions.checkNotNull(instance.provideDataLayerEventService(dataLayer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
