// Stand-in for the OpenTok Android SDK, written from the app's callers: the camera publisher and
// its builder. The camera is a placeholder with two positions (0 and 1).
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public interface CameraListener {
        void onCameraChanged(Publisher publisher, int newCameraId);

        void onCameraError(Publisher publisher, OpentokError error);
    }

    public enum CameraCaptureResolution {
        LOW,
        MEDIUM,
        HIGH
    }

    public enum CameraCaptureFrameRate {
        FPS_1,
        FPS_7,
        FPS_15,
        FPS_30
    }

    public static class Builder {
        private final Context context;
        private String name;
        private boolean audioTrack = true;
        private boolean videoTrack = true;
        private BaseVideoCapturer capturer;
        private BaseVideoRenderer renderer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder audioTrack(boolean audioTrack) {
            this.audioTrack = audioTrack;
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Builder capturer(BaseVideoCapturer capturer) {
            this.capturer = capturer;
            return this;
        }

        public Builder renderer(BaseVideoRenderer renderer) {
            this.renderer = renderer;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name, audioTrack, videoTrack, capturer, renderer);
        }
    }

    private CameraListener cameraListener;
    private int cameraId;

    Publisher(Context context, String name, boolean audioTrack, boolean videoTrack,
              BaseVideoCapturer capturer, BaseVideoRenderer renderer) {
        super(context, name, audioTrack, videoTrack, capturer, renderer);
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** Switches between the two placeholder cameras; onCameraChanged follows. */
    public void cycleCamera() {
        // The toggle between 0 and 1 runs later on the main Looper and never reports
        // onCameraError; on a device the SDK steps through however many cameras the device has and
        // can report a camera failure.
        LocalHub.post(() -> {
            cameraId = 1 - cameraId;
            if (cameraListener != null) {
                cameraListener.onCameraChanged(this, cameraId);
            }
        });
    }
}
