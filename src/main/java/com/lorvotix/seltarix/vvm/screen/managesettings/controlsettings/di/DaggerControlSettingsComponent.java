/*
 * Builds the control-settings fragment component on top of a ManageSettingsComponent parent, which
 * supplies the NotificationService, RxPermissions and PreferenceBean. The Builder must be given
 * that parent before build(). The component keeps only the parent reference. Each inject call asks
 * the parent again for every value and writes the results through
 * ControlSettingsFragment_MembersInjector's static setters. ControlSettingsModule needs no
 * instance because its provider method is static.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di;

import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsFragment;
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsFragment_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsViewModelFactory;
import com.lorvotix.seltarix.vvm.screen.managesettings.di.ManageSettingsComponent;

import dagger.internal.Preconditions;

public final class DaggerControlSettingsComponent implements ControlSettingsComponent {
  private ManageSettingsComponent manageSettingsComponent;

  private DaggerControlSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private ControlSettingsViewModelFactory getControlSettingsViewModelFactory() {
    // Each call builds a new view-model factory from the parent's current NotificationService. A
    // null service throws NullPointerException before the module method runs.
    return ControlSettingsModule_ProvideControlSettingsViewModelFactoryFactory.proxyProvideControlSettingsViewModelFactory(Preconditions.checkNotNull(manageSettingsComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.manageSettingsComponent = builder.manageSettingsComponent;
  }

  @Override
  public void inject(ControlSettingsFragment fragment) {
    injectControlSettingsFragment(fragment);
  }

  private ControlSettingsFragment injectControlSettingsFragment(
      ControlSettingsFragment instance) {
    // The factory is written first, then the permissions, then the preferences. A null from any
    // parent method throws and leaves the later fields unset.
    ControlSettingsFragment_MembersInjector.injectViewModelFactory(instance, getControlSettingsViewModelFactory());
    ControlSettingsFragment_MembersInjector.injectRxPermissions(instance, Preconditions.checkNotNull(manageSettingsComponent.provideRxPermissions(), "Cannot return null from a non-@Nullable component method"));
    ControlSettingsFragment_MembersInjector.injectPreferenceBean(instance, Preconditions.checkNotNull(manageSettingsComponent.providePreferenceBean(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ManageSettingsComponent manageSettingsComponent;

    private Builder() {
    }

    public ControlSettingsComponent build() {
      // Only the parent is required; the module setter below stores nothing, so omitting it
      // changes nothing.
      if (manageSettingsComponent == null) {
        throw new IllegalStateException(ManageSettingsComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerControlSettingsComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder controlSettingsModule(ControlSettingsModule controlSettingsModule) {
      // The argument is still null-checked, so passing null throws here even though the value is
      // then discarded.
      Preconditions.checkNotNull(controlSettingsModule);
      return this;
    }

    public Builder manageSettingsComponent(ManageSettingsComponent manageSettingsComponent) {
      this.manageSettingsComponent = Preconditions.checkNotNull(manageSettingsComponent);
      return this;
    }
  }
}
