/*
 * Sets the toolbar manager on a ManageSettingsActivity by taking one value from the provider it
 * was built with and passing it to the SimpleToolbarActivity injector, which performs the actual
 * write.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings;

import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.instance.ToolbarManager;

public final class ManageSettingsActivity_MembersInjector implements MembersInjector<ManageSettingsActivity> {
  private final Provider<ToolbarManager> toolbarManagerProvider;

  public ManageSettingsActivity_MembersInjector(Provider<ToolbarManager> toolbarManagerProvider) {
    this.toolbarManagerProvider = toolbarManagerProvider;
  }

  public static MembersInjector<ManageSettingsActivity> create(
      Provider<ToolbarManager> toolbarManagerProvider) {
    return new ManageSettingsActivity_MembersInjector(toolbarManagerProvider);
  }

  @Override
  public void injectMembers(ManageSettingsActivity instance) {
    // The provider is asked on every injection, so whether each activity gets the same
    // ToolbarManager depends on how that provider scopes its values.
    SimpleToolbarActivity_MembersInjector.injectToolbarManager(instance, toolbarManagerProvider.get());
  }
}
