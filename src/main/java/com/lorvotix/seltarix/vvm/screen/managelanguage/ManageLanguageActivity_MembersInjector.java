/*
 * Fills the toolbar manager of a ManageLanguageActivity by handing it to
 * SimpleToolbarActivity_MembersInjector, so the activity gets the same wiring as its toolbar base.
 * The provider is asked again on each injectMembers call. DaggerManageLanguageComponent does the
 * same step without this class, reading the manager from its parent component.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage;

import com.lorvotix.seltarix.ui.activity.SimpleToolbarActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.instance.ToolbarManager;

public final class ManageLanguageActivity_MembersInjector implements MembersInjector<ManageLanguageActivity> {
  private final Provider<ToolbarManager> toolbarManagerProvider;

  public ManageLanguageActivity_MembersInjector(Provider<ToolbarManager> toolbarManagerProvider) {
    this.toolbarManagerProvider = toolbarManagerProvider;
  }

  public static MembersInjector<ManageLanguageActivity> create(
      Provider<ToolbarManager> toolbarManagerProvider) {
    return new ManageLanguageActivity_MembersInjector(toolbarManagerProvider);
  }

  @Override
  public void injectMembers(ManageLanguageActivity instance) {
    SimpleToolbarActivity_MembersInjector.injectToolbarManager(instance, toolbarManagerProvider.get());
  }
}
