/*
 * Supplies a RetrofitSeltarixDataSource built from a SeltarixServiceProvider and a
 * LeopoldResponseProcessor. get() resolves both Providers on every call, service first and
 * processor second. It passes them in that order to
 * EnterTokenModule.provideRetrofitSeltarixDataSource through the static proxy, which turns a null
 * result into a NullPointerException.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.RetrofitSeltarixDataSource;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor;

public final class EnterTokenModule_ProvideRetrofitSeltarixDataSourceFactory implements Factory<RetrofitSeltarixDataSource> {
  /**
   * The field named seltarixServiceProvider is a javax.inject.Provider whose value is itself a
   * SeltarixServiceProvider, so this field's get() returns the service provider object.
   */
  private final Provider<SeltarixServiceProvider> seltarixServiceProvider;

  private final Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider;

  public EnterTokenModule_ProvideRetrofitSeltarixDataSourceFactory(
      Provider<SeltarixServiceProvider> seltarixServiceProvider,
      Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider) {
    this.seltarixServiceProvider = seltarixServiceProvider;
    this.leopoldResponseProcessorProvider = leopoldResponseProcessorProvider;
  }

  @Override
  public RetrofitSeltarixDataSource get() {
    // The two get() calls run left to right, so a failure in the service Provider stops the call
    // before the processor is requested.
    return proxyProvideRetrofitSeltarixDataSource(seltarixServiceProvider.get(), leopoldResponseProcessorProvider.get());
  }

  public static EnterTokenModule_ProvideRetrofitSeltarixDataSourceFactory create(
      Provider<SeltarixServiceProvider> seltarixServiceProvider,
      Provider<LeopoldResponseProcessor> leopoldResponseProcessorProvider) {
    return new EnterTokenModule_ProvideRetrofitSeltarixDataSourceFactory(seltarixServiceProvider, leopoldResponseProcessorProvider);
  }

  /**
   * The parameter named leopoldResponseProcessorImpl is typed as the LeopoldResponseProcessor
   * interface, so any value bound to that type is accepted here.
   */
  public static RetrofitSeltarixDataSource proxyProvideRetrofitSeltarixDataSource(
      SeltarixServiceProvider seltarixServiceProvider,
      LeopoldResponseProcessor leopoldResponseProcessorImpl) {
    return Preconditions.checkNotNull(EnterTokenModule.provideRetrofitSeltarixDataSource(seltarixServiceProvider, leopoldResponseProcessorImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
