/*
 * Packs one deferred call into a Runnable; kind selects the static method, and target and payload
 * are cast to that method's types only when run executes.
 */
package com.solvidor.webrtc;

/** Runs the deferred call selected by kind on its target and payload. */
public final
class DeferredCallDispatcher
	implements Runnable
{
	public final int kind;
	public final Object target;
	public final Object payload;

	public DeferredCallDispatcher(int kind, Object target, Object payload)
	{
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override public final void
	run()
	{
		// Kinds 0 and 1 reach the Camera1Session$2 methods, and any other value, such as 2, takes
		// the default branch; a mismatched object fails its cast.
		switch (kind) {
		case 0:
			Camera1Session$2.onFrameData((Camera1Session$2)target, (byte[])payload);
			break;
		case 1:
			Camera1Session$2.onBufferData((Camera1Session$2)target, (byte[])payload);
			break;
		default:
			TextureBufferImpl.notifyRefCountMonitor((TextureBufferImpl)target, (TextureBufferImpl.RefCountMonitor)payload);
		}
	}
}
