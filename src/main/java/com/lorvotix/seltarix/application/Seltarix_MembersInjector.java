/*
 * Copies three dependencies into fields of an already built Seltarix. injectMembers takes one
 * value from each stored provider and hands it to a static setter. The static setters can also be
 * called directly with values resolved elsewhere, as the app component does with its cached
 * instances. The setters write the fields directly, so those fields must stay visible within this
 * package.
 */
package com.lorvotix.seltarix.application;

import com.lorvotix.seltarix.data.DataLayer;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.service.NotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three dependency fields of an existing Seltarix instance from providers. It never
 * creates the instance itself.
 */
public final class Seltarix_MembersInjector implements MembersInjector<Seltarix> {
  private final Provider<DataLayer> dataLayerProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public Seltarix_MembersInjector(
      Provider<DataLayer> dataLayerProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.dataLayerProvider = dataLayerProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  public static MembersInjector<Seltarix> create(
      Provider<DataLayer> dataLayerProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new Seltarix_MembersInjector(
        dataLayerProvider, notificationServiceProvider, preferenceBeanProvider);
  }

  @Override
  public void injectMembers(Seltarix instance) {
    // Each call invokes get() on all three providers, in the order data layer, notification
    // service, preferences; whether repeated calls yield the same objects depends on the providers
    // passed in.
    injectDataLayer(instance, dataLayerProvider.get());
    injectNotificationService(instance, notificationServiceProvider.get());
    injectPreferenceBean(instance, preferenceBeanProvider.get());
  }

  public static void injectDataLayer(Seltarix instance, DataLayer dataLayer) {
    instance.dataLayer = dataLayer;
  }

  public static void injectNotificationService(
      Seltarix instance, NotificationService notificationService) {
    instance.notificationService = notificationService;
  }

  public static void injectPreferenceBean(Seltarix instance, PreferenceBean preferenceBean) {
    instance.preferenceBean = preferenceBean;
  }
}
