/*
 * Supplies a CameraInfo to Dagger by asking the module's static provideOpenTokCapturerCameraInfo
 * method to derive it from a CommunicationService. get takes that service from the provider on
 * each call, and the static proxy method accepts one the caller already holds; both paths throw
 * instead of yielding null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideOpenTokCapturerCameraInfoFactory implements Factory<CameraInfo> {
  /**
   * Resolved only inside get, so the service is not needed when the factory is built.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideOpenTokCapturerCameraInfoFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public CameraInfo get() {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideOpenTokCapturerCameraInfo(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideOpenTokCapturerCameraInfoFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideOpenTokCapturerCameraInfoFactory(communicationServiceProvider);
  }

  public static CameraInfo proxyProvideOpenTokCapturerCameraInfo(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideOpenTokCapturerCameraInfo(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
