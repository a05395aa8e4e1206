/*
 * Builds an EnterTokenViewModel for Dagger from twelve injected dependencies. The constructor only
 * stores the twelve Provider references. Each get() call resolves one value from every Provider
 * and passes them all to EnterTokenModule.provideEnterTokenViewModel through the static proxy
 * method. Callers that already hold the twelve values can use the proxy directly and skip the
 * Providers. The factory keeps nothing between calls, so whether each get() yields a new view
 * model depends on the module method and the Providers, not on this class.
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
 * Dagger's Factory is a javax.inject.Provider, so this object can itself be handed to anything
 * that takes a Provider<EnterTokenViewModel>.
 */
public final class EnterTokenModule_ProvideEnterTokenViewModelFactory implements Factory<EnterTokenViewModel> {
  /**
   * Each of these final fields is read only inside get(). Their values are passed by position, so
   * a new dependency needs a field, a constructor parameter, a create parameter and a proxy
   * parameter, all in the same order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventService> eventServiceProvider;

  /**
   * The field named seltarixProvider holds a javax.inject.Provider whose value is a
   * SeltarixProvider, so two unrelated types share the word Provider here.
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
   * Stores references without calling get() on any of them, so building the factory never creates
   * a dependency or fails on a missing one.
   */
  public EnterTokenModule_ProvideEnterTokenViewModelFactory(Provider<Context> contextProvider,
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
    return proxyProvideEnterTokenViewModel(contextProvider.get(), eventServiceProvider.get(), seltarixProvider.get(), preferenceBeanProvider.get(), serviceConfigsStorageProvider.get(), eventStorageProvider.get(), sessionStorageProvider.get(), userStorageProvider.get(), videoDisplayModeStorageProvider.get(), headsetManagerProvider.get(), stringResourcesProvider.get(), appLaunchTriggerManagerProvider.get());
  }

  /**
   * Unlike a factory with no dependencies, this one cannot share a single instance, so each create
   * call allocates a new factory around the given Providers.
   */
  public static EnterTokenModule_ProvideEnterTokenViewModelFactory create(
      Provider<Context> contextProvider, Provider<EventService> eventServiceProvider,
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
    return new EnterTokenModule_ProvideEnterTokenViewModelFactory(contextProvider, eventServiceProvider, seltarixProvider, preferenceBeanProvider, serviceConfigsStorageProvider, eventStorageProvider, sessionStorageProvider, userStorageProvider, videoDisplayModeStorageProvider, headsetManagerProvider, stringResourcesProvider, appLaunchTriggerManagerProvider);
  }

  public static EnterTokenViewModel proxyProvideEnterTokenViewModel(Context context,
      EventService eventService, SeltarixProvider seltarixProvider,
      PreferenceBean preferenceBean, MutableServiceConfigsStorage serviceConfigsStorage,
      MutableEventStorage eventStorage, MutableSessionStorage sessionStorage,
      MutableUserStorage userStorage, MutableVideoDisplayModeStorage videoDisplayModeStorage,
      HeadsetManager headsetManager, StringResources stringResources,
      AppLaunchTriggerManager appLaunchTriggerManager) {
    // Dagger's checkNotNull throws NullPointerException with this message when the module method
    // returns null, so no caller of get() ever receives a null view model.
    return Preconditions.checkNotNull(EnterTokenModule.provideEnterTokenViewModel(context, eventService, seltarixProvider, preferenceBean, serviceConfigsStorage, eventStorage, sessionStorage, userStorage, videoDisplayModeStorage, headsetManager, stringResources, appLaunchTriggerManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
