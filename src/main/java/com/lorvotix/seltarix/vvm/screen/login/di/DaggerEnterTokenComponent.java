/*
 * Builds the object graph for the login screens on top of a parent SeltarixAppComponent. A Builder
 * takes that parent, the constructor wires every provider once in initialize, and the two inject
 * methods then write a view model into EnterTokenFragment and an intent extras parser into
 * LoginActivity. Bindings the parent exposes are reached through small nested Provider classes
 * that call its accessors and reject null. Every module binding held in a field is wrapped in
 * DoubleCheck, so each is built at most once per component instance and shared by all injections
 * through it. Fields are written only in initialize.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import android.content.Context;

import com.lorvotix.seltarix.application.AppLaunchTriggerManager;
import com.lorvotix.seltarix.application.StringResources;
import com.lorvotix.seltarix.application.dagger.SeltarixAppComponent;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.model.core.service.EventService;
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage;
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage;
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage;
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.transfer.provider.DefaultSeltarixProvider;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.RetrofitSeltarixDataSource;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProviderImpl;
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenFragment;
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenFragment_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.login.EnterTokenViewModel;
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity;
import com.lorvotix.seltarix.vvm.screen.login.LoginActivity_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginDeepLinkProcessor;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginIntentExtrasParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEnterTokenComponent implements EnterTokenComponent {
  // Fields are declared in a different order from their assignment; only the assignment order in
  // initialize matters.
  private AppLaunchTriggerManagerProvider provideAppLaunchTriggerManagerProvider;

  private MutableUserStorageProvider mutableUserStorageProvider;

  private ContextProvider provideContextProvider;

  private EventServiceProvider eventServiceProvider;

  private ServiceConfigsStorageProvider provideServiceConfigsStorageProvider;

  private Provider<SeltarixServiceProviderImpl> provideSeltarixServiceProviderImplProvider;

  private Provider<LeopoldResponseProcessor> provideLeopoldResponseProcessorImplProvider;

  private Provider<RetrofitSeltarixDataSource> provideRetrofitSeltarixDataSourceProvider;

  private Provider<DefaultSeltarixProvider> provideDefaultSeltarixProvider;

  private PreferenceBeanProvider providePreferenceBeanProvider;

  private MutableServiceConfigStorageProvider provideMutableServiceConfigStorageProvider;

  private MutableEventStorageProvider mutableEventStorageProvider;

  private MutableSessionStorageProvider mutableSessionStorageProvider;

  private MutableVideoDisplayModeStorageProvider mutableVideoDisplayModeStorageProvider;

  private HeadsetManagerProvider headsetManagerProvider;

  private StringResourcesProvider stringResourcesProvider;

  // This is memoized per component, so every fragment injected through the same component instance
  // receives the same view model.
  private Provider<EnterTokenViewModel> provideEnterTokenViewModelProvider;

  private Provider<LoginDeepLinkProcessor> provideLoginDeepLinkProcessorProvider;

  // This is a memoized chain: the parser wraps the deep link processor, which in turn wraps the
  // user storage provider.
  private Provider<LoginIntentExtrasParser> provideLoginIntentExtrasParserProvider;

  // The constructor is private, so instances come only from Builder.build(), which has already
  // checked that the parent is set.
  private DaggerEnterTokenComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Creates the providers in dependency order, because each factory's create() receives the
  // provider fields as they stand at that moment, so any field passed in must already be assigned.
  // The nested parent-backed providers only store the parent here and defer every accessor call to
  // their get().
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // These three parent-backed providers come first because the network-chain factories created
    // next take them as arguments.
    this.provideContextProvider = new ContextProvider(builder.seltarixAppComponent);
    this.eventServiceProvider = new EventServiceProvider(builder.seltarixAppComponent);
    this.provideServiceConfigsStorageProvider = new ServiceConfigsStorageProvider(builder.seltarixAppComponent);
    // Combines the read-only configs storage with the default and reserve base URL factories.
    // Those two factories are not memoized, but DoubleCheck asks for them only once, when it first
    // builds the service provider.
    this.provideSeltarixServiceProviderImplProvider = DoubleCheck.provider(EnterTokenModule_ProvideSeltarixServiceProviderImplFactory.create(provideServiceConfigsStorageProvider, EnterTokenModule_ProvideDefaultSeltarixServiceBaseUrlFactory.create(), EnterTokenModule_ProvideReserveSeltarixServiceBaseUrlFactory.create()));
    // Built from the parent's Context on its first get(), then reused by the data source.
    this.provideLeopoldResponseProcessorImplProvider = DoubleCheck.provider(EnterTokenModule_ProvideLeopoldResponseProcessorImplFactory.create(provideContextProvider));
    // The raw cast lets Provider<SeltarixServiceProviderImpl> pass where the factory declares a
    // different Provider type. The unchecked warning is suppressed for the whole class.
    this.provideRetrofitSeltarixDataSourceProvider = DoubleCheck.provider(EnterTokenModule_ProvideRetrofitSeltarixDataSourceFactory.create((Provider) provideSeltarixServiceProviderImplProvider, provideLeopoldResponseProcessorImplProvider));
    // Built on the memoized data source, so every consumer in this component shares one
    // DefaultSeltarixProvider.
    this.provideDefaultSeltarixProvider = DoubleCheck.provider(EnterTokenModule_ProvideDefaultSeltarixProviderFactory.create(provideRetrofitSeltarixDataSourceProvider));
    // The remaining parent-backed providers feed the view model factory. They are plain lookups,
    // so the parent is queried only when the view model is actually built.
    this.providePreferenceBeanProvider = new PreferenceBeanProvider(builder.seltarixAppComponent);
    this.provideMutableServiceConfigStorageProvider = new MutableServiceConfigStorageProvider(builder.seltarixAppComponent);
    this.mutableEventStorageProvider = new MutableEventStorageProvider(builder.seltarixAppComponent);
    this.mutableSessionStorageProvider = new MutableSessionStorageProvider(builder.seltarixAppComponent);
    // This must be assigned before the deep link processor factory further down takes it; if it
    // were moved after that factory, the factory would receive a null provider.
    this.mutableUserStorageProvider = new MutableUserStorageProvider(builder.seltarixAppComponent);
    this.mutableVideoDisplayModeStorageProvider = new MutableVideoDisplayModeStorageProvider(builder.seltarixAppComponent);
    this.headsetManagerProvider = new HeadsetManagerProvider(builder.seltarixAppComponent);
    this.stringResourcesProvider = new StringResourcesProvider(builder.seltarixAppComponent);
    // Assigned just before the view model factory, which takes it as its last argument.
    this.provideAppLaunchTriggerManagerProvider = new AppLaunchTriggerManagerProvider(builder.seltarixAppComponent);
    // Twelve providers feed the view model, and the raw cast on the DefaultSeltarixProvider
    // provider serves the same purpose as the one on the data source line. Because of DoubleCheck,
    // the view model is built on the first fragment injection and reused afterwards.
    this.provideEnterTokenViewModelProvider = DoubleCheck.provider(EnterTokenModule_ProvideEnterTokenViewModelFactory.create(provideContextProvider, eventServiceProvider, (Provider) provideDefaultSeltarixProvider, providePreferenceBeanProvider, provideMutableServiceConfigStorageProvider, mutableEventStorageProvider, mutableSessionStorageProvider, mutableUserStorageProvider, mutableVideoDisplayModeStorageProvider, headsetManagerProvider, stringResourcesProvider, provideAppLaunchTriggerManagerProvider));
    // The deep link processor and the parser are built only when a LoginActivity is injected,
    // since no other path calls get() on them.
    this.provideLoginDeepLinkProcessorProvider = DoubleCheck.provider(EnterTokenModule_ProvideLoginDeepLinkProcessorFactory.create(mutableUserStorageProvider));
    this.provideLoginIntentExtrasParserProvider = DoubleCheck.provider(EnterTokenModule_ProvideLoginIntentExtrasParserFactory.create(provideLoginDeepLinkProcessorProvider));
  }

  // Each call reads the memoized view model: the first call constructs it, and later calls reuse
  // that instance for any fragment.
  @Override
  public void inject(EnterTokenFragment enterTokenFragment) {
    injectEnterTokenFragment(enterTokenFragment);
  }

  // Only the extras parser chain is used, and that chain is never handed the view model provider,
  // so injecting a LoginActivity alone never builds the view model.
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  // Returns the instance for chaining, though both inject methods ignore the result.
  private EnterTokenFragment injectEnterTokenFragment(EnterTokenFragment instance) {
    EnterTokenFragment_MembersInjector.injectViewModel(instance, provideEnterTokenViewModelProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectIntentExtrasParser(instance, provideLoginIntentExtrasParserProvider.get());
    return instance;
  }

  // Collects the one required dependency. The setter rejects null immediately, while build()
  // rejects the case where the setter was never called.
  public static final class Builder {
    private SeltarixAppComponent seltarixAppComponent;

    private Builder() {
    }

    public Builder seltarixAppComponent(SeltarixAppComponent seltarixAppComponent) {
      // A null argument throws NullPointerException right here, so a null parent never reaches
      // build().
      this.seltarixAppComponent = Preconditions.checkNotNull(seltarixAppComponent);
      return this;
    }

    public EnterTokenComponent build() {
      // Example: builder().build() without calling the setter throws IllegalStateException, whose
      // message is the canonical name of SeltarixAppComponent followed by " must be set".
      if (seltarixAppComponent == null) {
        throw new IllegalStateException(SeltarixAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEnterTokenComponent(this);
    }
  }

  // Adapts the parent's provideContext accessor to Provider. Like the other nested providers, it
  // keeps no cache, so each get() calls the parent again, and a null result throws
  // NullPointerException with the message below.
  private static class ContextProvider implements Provider<Context> {
    private final SeltarixAppComponent seltarixAppComponent;

    ContextProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(seltarixAppComponent.provideContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventServiceProvider implements Provider<EventService> {
    private final SeltarixAppComponent seltarixAppComponent;

    EventServiceProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public EventService get() {
      return Preconditions.checkNotNull(seltarixAppComponent.eventService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferenceBeanProvider implements Provider<PreferenceBean> {
    private final SeltarixAppComponent seltarixAppComponent;

    PreferenceBeanProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public PreferenceBean get() {
      return Preconditions.checkNotNull(seltarixAppComponent.providePreferenceBean(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  // This read-only configs view goes to the service provider factory. The mutable variant further
  // down is a separate parent accessor and goes only to the view model.
  private static class ServiceConfigsStorageProvider implements Provider<ServiceConfigsStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    ServiceConfigsStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public ServiceConfigsStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.provideServiceConfigsStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MutableServiceConfigStorageProvider implements Provider<MutableServiceConfigsStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    MutableServiceConfigStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public MutableServiceConfigsStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.provideMutableServiceConfigStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MutableEventStorageProvider implements Provider<MutableEventStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    MutableEventStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public MutableEventStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.mutableEventStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MutableSessionStorageProvider implements Provider<MutableSessionStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    MutableSessionStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public MutableSessionStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.mutableSessionStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  // This one provider object is handed to two consumers: the view model factory and the deep link
  // processor factory.
  private static class MutableUserStorageProvider implements Provider<MutableUserStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    MutableUserStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public MutableUserStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.mutableUserStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MutableVideoDisplayModeStorageProvider implements Provider<MutableVideoDisplayModeStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    MutableVideoDisplayModeStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public MutableVideoDisplayModeStorage get() {
      return Preconditions.checkNotNull(seltarixAppComponent.mutableVideoDisplayModeStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HeadsetManagerProvider implements Provider<HeadsetManager> {
    private final SeltarixAppComponent seltarixAppComponent;

    HeadsetManagerProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public HeadsetManager get() {
      return Preconditions.checkNotNull(seltarixAppComponent.headsetManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StringResourcesProvider implements Provider<StringResources> {
    private final SeltarixAppComponent seltarixAppComponent;

    StringResourcesProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public StringResources get() {
      return Preconditions.checkNotNull(seltarixAppComponent.stringResources(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  // Its get() runs only when the view model is first built, because nothing else receives this
  // provider.
  private static class AppLaunchTriggerManagerProvider implements Provider<AppLaunchTriggerManager> {
    private final SeltarixAppComponent seltarixAppComponent;

    AppLaunchTriggerManagerProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public AppLaunchTriggerManager get() {
      return Preconditions.checkNotNull(seltarixAppComponent.provideAppLaunchTriggerManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
