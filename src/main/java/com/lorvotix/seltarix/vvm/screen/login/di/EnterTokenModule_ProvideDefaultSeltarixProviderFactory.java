/*
 * Produces a DefaultSeltarixProvider by resolving a SeltarixDataSource and passing it to the
 * static EnterTokenModule.provideDefaultSeltarixProvider, with a null result rejected.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.transfer.provider.DefaultSeltarixProvider;
import com.lorvotix.seltarix.model.data.transfer.source.SeltarixDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_ProvideDefaultSeltarixProviderFactory implements Factory<DefaultSeltarixProvider> {
  /**
   * No module instance is kept, because the provider method is static on EnterTokenModule; only
   * the data source provider is needed.
   */
  private final Provider<SeltarixDataSource> seltarixDataSourceProvider;

  public EnterTokenModule_ProvideDefaultSeltarixProviderFactory(
      Provider<SeltarixDataSource> seltarixDataSourceProvider) {
    this.seltarixDataSourceProvider = seltarixDataSourceProvider;
  }

  @Override
  public DefaultSeltarixProvider get() {
    // The data source is requested as the SeltarixDataSource type, so whatever the graph binds to
    // that type is passed.
    return proxyProvideDefaultSeltarixProvider(seltarixDataSourceProvider.get());
  }

  public static EnterTokenModule_ProvideDefaultSeltarixProviderFactory create(
      Provider<SeltarixDataSource> seltarixDataSourceProvider) {
    return new EnterTokenModule_ProvideDefaultSeltarixProviderFactory(seltarixDataSourceProvider);
  }

  public static DefaultSeltarixProvider proxyProvideDefaultSeltarixProvider(
      SeltarixDataSource seltarixDataSource) {
    // A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(EnterTokenModule.provideDefaultSeltarixProvider(seltarixDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
