/*
 * Assembles the RetrofitSeltarixDataSource from a SeltarixServiceProvider and a
 * LeopoldResponseProcessor. get resolves both, the service provider first, and hands them to the
 * static proxy. The proxy calls the companion's provideRetrofitSeltarixDataSource and rejects a
 * null result. The factory stores only the providers and the companion.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.RetrofitSeltarixDataSource;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor;

public final class EnterTokenModule_Companion_ProvideRetrofitSeltarixDataSourceFactory implements Factory<RetrofitSeltarixDataSource> {
  private final EnterTokenModule.Companion module;

  /**
   * The type here is the SeltarixServiceProvider interface, so any implementation bound to that
   * type is accepted.
   */
  private final Provider<SeltarixServiceProvider> seltarixServiceProvider;

  /**
   * Typed as the LeopoldResponseProcessor interface, which matches what the Leopold processor
   * factory yields.
   */
  private final Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider;

  public EnterTokenModule_Companion_ProvideRetrofitSeltarixDataSourceFactory(
      EnterTokenModule.Companion module,
      Provider<SeltarixServiceProvider> seltarixServiceProvider,
      Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider) {
    this.module = module;
    this.seltarixServiceProvider = seltarixServiceProvider;
    this.leopoldResponseProcessorProvider = leopoldResponseProcessorProvider;
  }

  @Override
  public RetrofitSeltarixDataSource get() {
    // Both providers are called on every get, the service provider before the response processor;
    // if either throws, the companion is not invoked.
    return proxyProvideRetrofitSeltarixDataSource(module, seltarixServiceProvider.get(), leopoldResponseProcessorProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideRetrofitSeltarixDataSourceFactory create(
      EnterTokenModule.Companion module,
      Provider<SeltarixServiceProvider> seltarixServiceProvider,
      Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider) {
    return new EnterTokenModule_Companion_ProvideRetrofitSeltarixDataSourceFactory(module, seltarixServiceProvider, leopoldResponseProcessorProvider);
  }

  /**
   * Can be called with instances already in hand, skipping the Provider step that get uses.
   */
  public static RetrofitSeltarixDataSource proxyProvideRetrofitSeltarixDataSource(
      EnterTokenModule.Companion instance, SeltarixServiceProvider seltarixServiceProvider,
      LeopoldResponseProcessor leopoldResponseProcessor) {
    // A null data source becomes a NullPointerException with this message instead of being passed
    // on.
    return Preconditions.checkNotNull(instance.provideRetrofitSeltarixDataSource(seltarixServiceProvider, leopoldResponseProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
