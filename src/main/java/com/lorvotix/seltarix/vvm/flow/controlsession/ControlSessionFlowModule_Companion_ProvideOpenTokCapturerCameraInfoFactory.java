/*
 * Supplies a CameraInfo that the module companion derives from a CommunicationService. get() pulls
 * the service from its provider on every call and hands it to provideOpenTokCapturerCameraInfo.
 * The static proxy does the same with a service the caller passes in. Either path throws
 * NullPointerException with the fixed message if the module yields null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideOpenTokCapturerCameraInfoFactory implements Factory<CameraInfo> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Looked up lazily in get(), so constructing this factory does not require the service to exist
   * yet.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideOpenTokCapturerCameraInfoFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public CameraInfo get() {
    // A null CameraInfo from the module is turned into a NullPointerException here instead of
    // being injected.
    return Preconditions.checkNotNull(module.provideOpenTokCapturerCameraInfo(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideOpenTokCapturerCameraInfoFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideOpenTokCapturerCameraInfoFactory(module, communicationServiceProvider);
  }

  /**
   * Direct call with an already-resolved service; only the null check is added on top of the
   * module method.
   */
  public static CameraInfo proxyProvideOpenTokCapturerCameraInfo(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideOpenTokCapturerCameraInfo(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
