// Stand-in for the OpenTok Android SDK, written from the app's callers: the base of video capturers.
// No camera is opened; the camera fields the app reads by reflection stay null.
package com.opentok.android;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

public abstract class BaseVideoCapturer {

    // Read by name through reflection (app.core.CameraFocusController); null while no camera is open.
    private CameraDevice camera;
    private CaptureRequest.Builder captureRequestBuilder;
    private CameraCaptureSession captureSession;
    private Handler cameraThreadHandler;
    private CameraCaptureSession.CaptureCallback captureNotification;

    public void onPause() {
    }

    public void onResume() {
    }
}
