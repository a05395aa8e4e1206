/*
 * Builds the manage-settings activity component from two required pieces, a
 * ControlSessionFlowComponent parent and a ManageSettingsModule. The activity only receives a
 * ToolbarManager. The provide methods mainly serve child components such as
 * DaggerControlSettingsComponent, whose inject calls reach this class on every injection. All of
 * them forward to the parent with a null check, except provideRxPermissions, which is taken from
 * the module.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.di;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity_MembersInjector;
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent;
import com.lorvotix.seltarix.vvm.screen.managesettings.ManageSettingsActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Preconditions;

public final class DaggerManageSettingsComponent implements ManageSettingsComponent {
  private ControlSessionFlowComponent controlSessionFlowComponent;

  private ManageSettingsModule manageSettingsModule;

  private DaggerManageSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.controlSessionFlowComponent = builder.controlSessionFlowComponent;
    this.manageSettingsModule = builder.manageSettingsModule;
  }

  @Override
  public void inject(ManageSettingsActivity activity) {
    injectManageSettingsActivity(activity);
  }

  @Override
  public AppStateInterpreter provideAppStateInterpreter() {
    // The null check means a parent returning null fails here, at the request, rather than later
    // when the value would be used.
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CommunicationService provideCommunicationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public NotificationService provideNotificationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RxPermissions provideRxPermissions() {
    // Resolved from the stored module instance through the module's factory proxy rather than from
    // the parent, which is why build() insists on the module.
    return ManageSettingsModule_ProvideRxPermissionsFactory.proxyProvideRxPermissions(manageSettingsModule);
  }

  @Override
  public PreferenceBean providePreferenceBean() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.providePreferenceBean(), "Cannot return null from a non-@Nullable component method");
  }

  private ManageSettingsActivity injectManageSettingsActivity(ManageSettingsActivity instance) {
    // The ToolbarManager is taken from the parent and written through the shared
    // SimpleToolbarActivity injector. This is the same write
    // ManageSettingsActivity_MembersInjector performs, minus the Provider indirection.
    SimpleToolbarActivity_MembersInjector.injectToolbarManager(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideToolbarManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ControlSessionFlowComponent controlSessionFlowComponent;

    private ManageSettingsModule manageSettingsModule;

    private Builder() {
    }

    public ManageSettingsComponent build() {
      // The module is checked before the parent, so when both are missing the exception names
      // ManageSettingsModule.
      if (manageSettingsModule == null) {
        throw new IllegalStateException(ManageSettingsModule.class.getCanonicalName() + " must be set");
      }
      if (controlSessionFlowComponent == null) {
        throw new IllegalStateException(ControlSessionFlowComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerManageSettingsComponent(this);
    }

    public Builder manageSettingsModule(ManageSettingsModule manageSettingsModule) {
      // Null is rejected as soon as it is passed, and calling a setter again replaces the earlier
      // value; the parent setter below follows the same rule.
      this.manageSettingsModule = Preconditions.checkNotNull(manageSettingsModule);
      return this;
    }

    public Builder controlSessionFlowComponent(
        ControlSessionFlowComponent controlSessionFlowComponent) {
      this.controlSessionFlowComponent = Preconditions.checkNotNull(controlSessionFlowComponent);
      return this;
    }
  }
}
