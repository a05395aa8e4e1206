/*
 * Fills the toolbarManager field of a SimpleToolbarActivity that already exists, as a Dagger
 * MembersInjector. injectMembers takes a ToolbarManager from the provider and passes it to the
 * static injectToolbarManager. That method only assigns the field and can also be called with a
 * value the caller already has.
 */
package com.lorvotix.seltarix.ui.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.instance.ToolbarManager;

@SuppressWarnings("checkstyle:LineLength")
public final class SimpleToolbarActivity_MembersInjector implements MembersInjector<SimpleToolbarActivity> {
  private final Provider<ToolbarManager> toolbarManagerProvider;

  public SimpleToolbarActivity_MembersInjector(Provider<ToolbarManager> toolbarManagerProvider) {
    this.toolbarManagerProvider = toolbarManagerProvider;
  }

  public static MembersInjector<SimpleToolbarActivity> create(
      Provider<ToolbarManager> toolbarManagerProvider) {
    return new SimpleToolbarActivity_MembersInjector(toolbarManagerProvider);
  }

  @Override
  public void injectMembers(SimpleToolbarActivity instance) {
    injectToolbarManager(instance, toolbarManagerProvider.get());
  }

  public static void injectToolbarManager(SimpleToolbarActivity instance,
      ToolbarManager toolbarManager) {
    // Any value already in the field is overwritten.
    instance.toolbarManager = toolbarManager;
  }
}
