/*
 * Builds the object graph for the language-management screen from two inputs: a
 * ManageLanguageModule, which supplies RxPermissions, and a ControlSessionFlowComponent, which
 * supplies everything else. The Builder must receive both before build, and the component copies
 * them once in initialize. Most provide methods pass a parent object through with a null check, so
 * child components such as the select-language one can read them. inject writes only the toolbar
 * manager into the activity.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.di;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity_MembersInjector;
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent;
import com.lorvotix.seltarix.vvm.screen.managelanguage.ManageLanguageActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Preconditions;

public final class DaggerManageLanguageComponent implements ManageLanguageComponent {
  private ManageLanguageModule manageLanguageModule;

  private ControlSessionFlowComponent controlSessionFlowComponent;

  private DaggerManageLanguageComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies references out of the builder; the builder itself is not kept, so calling its setters
   * after build does not change this component.
   */
  private void initialize(final Builder builder) {
    this.controlSessionFlowComponent = builder.controlSessionFlowComponent;
    this.manageLanguageModule = builder.manageLanguageModule;
  }

  @Override
  public void inject(ManageLanguageActivity activity) {
    injectManageLanguageActivity(activity);
  }

  @Override
  public RxPermissions provideRxPermissions() {
    // Goes through the module's factory proxy rather than the parent component, and unlike the
    // methods below this line adds no null check of its own.
    return ManageLanguageModule_ProvideRxPermissionsFactory.proxyProvideRxPermissions(manageLanguageModule);
  }

  @Override
  public AppStateInterpreter provideAppStateInterpreter() {
    // Re-exposes the parent's object; a null from the parent becomes a NullPointerException
    // carrying the given message instead of a null handed on to a child component.
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public NotificationService provideNotificationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PreferenceBean providePreferenceBean() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.providePreferenceBean(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CommunicationService provideCommunicationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ToggleAudioOutputUseCase provideToggleAudioOutputUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideToggleAudioOutputUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  private ManageLanguageActivity injectManageLanguageActivity(ManageLanguageActivity instance) {
    // Nothing is cached: the parent is asked for the toolbar manager on every inject call, and a
    // null result throws before the field is set.
    SimpleToolbarActivity_MembersInjector.injectToolbarManager(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideToolbarManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ManageLanguageModule manageLanguageModule;

    private ControlSessionFlowComponent controlSessionFlowComponent;

    private Builder() {
    }

    /**
     * The checks run in field order, so with neither input set the exception names
     * ManageLanguageModule.
     */
    public ManageLanguageComponent build() {
      if (manageLanguageModule == null) {
        throw new IllegalStateException(ManageLanguageModule.class.getCanonicalName() + " must be set");
      }

      if (controlSessionFlowComponent == null) {
        throw new IllegalStateException(ControlSessionFlowComponent.class.getCanonicalName() + " must be set");
      }

      return new DaggerManageLanguageComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException; calling again replaces the earlier value.
     */
    public Builder manageLanguageModule(ManageLanguageModule manageLanguageModule) {
      this.manageLanguageModule = Preconditions.checkNotNull(manageLanguageModule);
      return this;
    }

    public Builder controlSessionFlowComponent(ControlSessionFlowComponent controlSessionFlowComponent) {
      this.controlSessionFlowComponent = Preconditions.checkNotNull(controlSessionFlowComponent);
      return this;
    }
  }
}
