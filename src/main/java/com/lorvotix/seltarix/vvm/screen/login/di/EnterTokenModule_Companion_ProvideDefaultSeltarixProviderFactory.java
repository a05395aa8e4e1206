/*
 * Supplies a DefaultSeltarixProvider by passing a SeltarixDataSource to
 * provideDefaultSeltarixProvider on an EnterTokenModule.Companion instance. get() takes a data
 * source from the held provider and hands both the module and the data source to the static proxy,
 * which null-checks the result. The factory caches nothing, so each get() pulls a fresh data
 * source from the provider and calls the module again. Sharing one instance therefore needs a
 * wrapper such as DoubleCheck around this factory.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.transfer.provider.DefaultSeltarixProvider;
import com.lorvotix.seltarix.model.data.transfer.source.SeltarixDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EnterTokenModule_Companion_ProvideDefaultSeltarixProviderFactory implements Factory<DefaultSeltarixProvider> {
  private final EnterTokenModule.Companion module;

  private final Provider<SeltarixDataSource> seltarixDataSourceProvider;

  public EnterTokenModule_Companion_ProvideDefaultSeltarixProviderFactory(
      EnterTokenModule.Companion module,
      Provider<SeltarixDataSource> seltarixDataSourceProvider) {
    this.module = module;
    this.seltarixDataSourceProvider = seltarixDataSourceProvider;
  }

  @Override
  public DefaultSeltarixProvider get() {
    // The data source is fetched before the module call, so if its provider throws, the module
    // method is never invoked.
    return proxyProvideDefaultSeltarixProvider(module, seltarixDataSourceProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideDefaultSeltarixProviderFactory create(
      EnterTokenModule.Companion module,
      Provider<SeltarixDataSource> seltarixDataSourceProvider) {
    return new EnterTokenModule_Companion_ProvideDefaultSeltarixProviderFactory(module, seltarixDataSourceProvider);
  }

  public static DefaultSeltarixProvider proxyProvideDefaultSeltarixProvider(
      EnterTokenModule.Companion instance, SeltarixDataSource seltarixDataSource) {
    // A null from the module throws NullPointerException with this message instead of handing null
    // to the consumer.
    return Preconditions.checkNotNull(instance.provideDefaultSeltarixProvider(seltarixDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
