/*
 * Builds the login screen's EnterTokenViewModel by gathering twelve dependencies from injected
 * providers and handing them, with the module companion, to provideEnterTokenViewModel. The
 * constructor and create only store the providers, and nothing is resolved until get. get unwraps
 * every provider in declaration order and passes the values to the static proxy. The proxy makes
 * the actual call and rejects a null ViewModel, and it can also be called directly with ready-made
 * instances.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import android.content.Context;

import com.lorvotix.seltarix.application.AppLaunchTriggerManager;
import com.lorvotix.seltarix.application.StringResources;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.model.core.service.EventService;
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage;
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage;
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage;
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.transfer.provider.SeltarixProvider;
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no cached result: each get resolves all providers again and returns whatever the companion
 * builds for that call.
 */
public final class EnterTokenModule_Companion_ProvideEnterTokenViewModelFactory implements Factory<EnterTokenViewModel> {
  /**
   * The companion whose provideEnterTokenViewModel does the construction; the proxy calls that
   * method on it.
   */
  private final EnterTokenModule.Companion module;

  private final Provider<Context> contextProvider;

  private final Provider<EventService> eventServiceProvider;

  /**
   * Despite the field name, this is a javax.inject Provider that yields a SeltarixProvider; get
   * unwraps it once per call.
   */
  private final Provider<SeltarixProvider> seltarixProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  private final Provider<MutableServiceConfigsStorage> serviceConfigsStorageProvider;

  private final Provider<MutableEventStorage> eventStorageProvider;

  private final Provider<MutableSessionStorage> sessionStorageProvider;

  private final Provider<MutableUserStorage> userStorageProvider;

  private final Provider<MutableVideoDisplayModeStorage> videoDisplayModeStorageProvider;

  private final Provider<HeadsetManager> headsetManagerProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<AppLaunchTriggerManager> appLaunchTriggerManagerProvider;

  /**
   * Only assigns fields and calls no provider here, so no dependency is looked up until get.
   */
  public EnterTokenModule_Companion_ProvideEnterTokenViewModelFactory(
      EnterTokenModule.Companion module, Provider<Context> contextProvider,
      Provider<EventService> eventServiceProvider,
      Provider<SeltarixProvider> seltarixProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<MutableServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<MutableEventStorage> eventStorageProvider,
      Provider<MutableSessionStorage> sessionStorageProvider,
      Provider<MutableUserStorage> userStorageProvider,
      Provider<MutableVideoDisplayModeStorage> videoDisplayModeStorageProvider,
      Provider<HeadsetManager> headsetManagerProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppLaunchTriggerManager> appLaunchTriggerManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.seltarixProvider = seltarixProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
    this.eventStorageProvider = eventStorageProvider;
    this.sessionStorageProvider = sessionStorageProvider;
    this.userStorageProvider = userStorageProvider;
    this.videoDisplayModeStorageProvider = videoDisplayModeStorageProvider;
    this.headsetManagerProvider = headsetManagerProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.appLaunchTriggerManagerProvider = appLaunchTriggerManagerProvider;
  }

  @Override
  public EnterTokenViewModel get() {
    // All twelve values are resolved in the order listed, before the companion is called; if any
    // provider throws, provideEnterTokenViewModel is never reached and no ViewModel is built.
    return proxyProvideEnterTokenViewModel(module, contextProvider.get(), eventServiceProvider.get(), seltarixProvider.get(), preferenceBeanProvider.get(), serviceConfigsStorageProvider.get(), eventStorageProvider.get(), sessionStorageProvider.get(), userStorageProvider.get(), videoDisplayModeStorageProvider.get(), headsetManagerProvider.get(), stringResourcesProvider.get(), appLaunchTriggerManagerProvider.get());
  }

  /**
   * Static entry point for wiring this factory; it does what the constructor does and likewise
   * puts off every provider lookup until get.
   */
  public static EnterTokenModule_Companion_ProvideEnterTokenViewModelFactory create(
      EnterTokenModule.Companion module, Provider<Context> contextProvider,
      Provider<EventService> eventServiceProvider,
      Provider<SeltarixProvider> seltarixProvider,
      Provider<PreferenceBean> preferenceBeanProvider,
      Provider<MutableServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<MutableEventStorage> eventStorageProvider,
      Provider<MutableSessionStorage> sessionStorageProvider,
      Provider<MutableUserStorage> userStorageProvider,
      Provider<MutableVideoDisplayModeStorage> videoDisplayModeStorageProvider,
      Provider<HeadsetManager> headsetManagerProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<AppLaunchTriggerManager> appLaunchTriggerManagerProvider) {
    return new EnterTokenModule_Companion_ProvideEnterTokenViewModelFactory(module, contextProvider, eventServiceProvider, seltarixProvider, preferenceBeanProvider, serviceConfigsStorageProvider, eventStorageProvider, sessionStorageProvider, userStorageProvider, videoDisplayModeStorageProvider, headsetManagerProvider, stringResourcesProvider, appLaunchTriggerManagerProvider);
  }

  /**
   * Takes already-resolved dependencies, so a caller holding real instances can build the
   * ViewModel without going through Provider objects.
   */
  public static EnterTokenViewModel proxyProvideEnterTokenViewModel(
      EnterTokenModule.Companion instance, Context context, EventService eventService,
      SeltarixProvider seltarixProvider, PreferenceBean preferenceBean,
      MutableServiceConfigsStorage serviceConfigsStorage, MutableEventStorage eventStorage,
      MutableSessionStorage sessionStorage, MutableUserStorage userStorage,
      MutableVideoDisplayModeStorage videoDisplayModeStorage, HeadsetManager headsetManager,
      StringResources stringResources, AppLaunchTriggerManager appLaunchTriggerManager) {
    // A null from the companion becomes a NullPointerException with this message rather than a
    // null ViewModel handed to the screen.
    return Preconditions.checkNotNull(instance.provideEnterTokenViewModel(context, eventService, seltarixProvider, preferenceBean, serviceConfigsStorage, eventStorage, sessionStorage, userStorage, videoDisplayModeStorage, headsetManager, stringResources, appLaunchTriggerManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
