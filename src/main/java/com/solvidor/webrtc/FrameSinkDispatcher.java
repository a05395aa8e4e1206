/*
 * Adapts one VideoSink to either of two static frame handlers, chosen by the kind fixed at
 * construction.
 */
package com.solvidor.webrtc;

/** Forwards frames to the camera session selected by kind. */
public final
class FrameSinkDispatcher
	implements VideoSink
{
	public final int kind;
	public final Object target;

	public FrameSinkDispatcher(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override public final void
	onFrame(VideoFrame frame)
	{
		// Kind 0 goes to Camera1Session, and any other value goes to the Camera2Session callback;
		// target must match or the cast throws.
		switch (kind) {
		case 0:
			Camera1Session.handleFrame((Camera1Session)target, frame);
			break;
		default:
			Camera2Session.CaptureSessionCallback.handleFrame((Camera2Session.CaptureSessionCallback)target, frame);
		}
	}
}
