/*
 * Assembles what a SelectLanguageFragment needs from a SelectLanguageModule and a parent
 * ManageLanguageComponent. inject sets the view-model factory, built by chaining three private
 * helpers that combine the module's stream direction, a sessions use case and a language-switch
 * use case. It then sets RxPermissions taken from the parent. Each object taken from the parent
 * passes a null check first. The Builder needs both inputs, and since nothing is cached, each
 * inject call builds the chain again.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di;

import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase;
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase;
import com.lorvotix.seltarix.vvm.screen.managelanguage.di.ManageLanguageComponent;
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageFragment;
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageFragment_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageViewModelFactory;

import dagger.internal.Preconditions;

public final class DaggerSelectLanguageComponent implements SelectLanguageComponent {
  private SelectLanguageModule selectLanguageModule;

  private ManageLanguageComponent manageLanguageComponent;

  private DaggerSelectLanguageComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Needs only the parent's PreferenceBean; the module instance is not passed on this path.
   */
  private GetSessionsUseCase getGetSessionsUseCase() {
    return SelectLanguageModule_ProvideGetSessionsUseCaseFactory.proxyProvideGetSessionsUseCase(Preconditions.checkNotNull(manageLanguageComponent.providePreferenceBean(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Java evaluates arguments left to right, so the parent is asked for preferences, communication,
   * notification, app state and audio toggle in that order, and the first null stops the later
   * ones from being requested.
   */
  private SwitchSessionLanguageUseCase getSwitchSessionLanguageUseCase() {
    return SelectLanguageModule_ProvideSwitchSessionLanguageUseCaseFactory.proxyProvideSwitchSessionLanguageUseCase(selectLanguageModule, Preconditions.checkNotNull(manageLanguageComponent.providePreferenceBean(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLanguageComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLanguageComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLanguageComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLanguageComponent.provideToggleAudioOutputUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Stream direction comes from the module, and both use cases are requested again through the
   * helpers above on every call.
   */
  private SelectLanguageViewModelFactory getSelectLanguageViewModelFactory() {
    return SelectLanguageModule_ProvideSelectLanguageViewModelFactoryFactory.proxyProvideSelectLanguageViewModelFactory(SelectLanguageModule_ProvideStreamDirectionFactory.proxyProvideStreamDirection(selectLanguageModule), getGetSessionsUseCase(), getSwitchSessionLanguageUseCase());
  }

  private void initialize(final Builder builder) {
    this.selectLanguageModule = builder.selectLanguageModule;
    this.manageLanguageComponent = builder.manageLanguageComponent;
  }

  @Override
  public void inject(SelectLanguageFragment fragment) {
    injectSelectLanguageFragment(fragment);
  }

  /**
   * The factory is set before RxPermissions is fetched, so a null from the parent throws after the
   * fragment already holds its factory.
   */
  private SelectLanguageFragment injectSelectLanguageFragment(SelectLanguageFragment instance) {
    SelectLanguageFragment_MembersInjector.injectViewModelFactory(instance, getSelectLanguageViewModelFactory());
    SelectLanguageFragment_MembersInjector.injectRxPermissions(instance, Preconditions.checkNotNull(manageLanguageComponent.provideRxPermissions(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private SelectLanguageModule selectLanguageModule;

    private ManageLanguageComponent manageLanguageComponent;

    private Builder() {
    }

    /**
     * The module is checked before the parent, so with neither set the message names
     * SelectLanguageModule.
     */
    public SelectLanguageComponent build() {
      if (selectLanguageModule == null) {
        throw new IllegalStateException(SelectLanguageModule.class.getCanonicalName() + " must be set");
      }

      if (manageLanguageComponent == null) {
        throw new IllegalStateException(ManageLanguageComponent.class.getCanonicalName() + " must be set");
      }

      return new DaggerSelectLanguageComponent(this);
    }

    public Builder selectLanguageModule(SelectLanguageModule selectLanguageModule) {
      this.selectLanguageModule = Preconditions.checkNotNull(selectLanguageModule);
      return this;
    }

    /**
     * Null is refused at once; a later call replaces the earlier component.
     */
    public Builder manageLanguageComponent(ManageLanguageComponent manageLanguageComponent) {
      this.manageLanguageComponent = Preconditions.checkNotNull(manageLanguageComponent);
      return this;
    }
  }
}
