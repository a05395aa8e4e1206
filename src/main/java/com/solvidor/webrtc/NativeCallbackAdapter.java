package com.solvidor.webrtc;

/** Passes decoder and encoder output to the native object behind the handle. */
public final
class NativeCallbackAdapter
	implements VideoDecoder.Callback, VideoEncoder.Callback
{
	/**
	 * Passed unchanged to the wrapper's delivery call for every frame; this class never checks or
	 * frees it.
	 */
	public final long handle;

	public NativeCallbackAdapter(long handle)
	{
		this.handle = handle;
	}

	@Override public void
	onDecodedFrame(VideoFrame frame, Integer decodeTime, Integer qp)
	{
		VideoDecoderWrapper.deliverDecodedFrame(handle, frame, decodeTime, qp);
	}

	@Override public void
	onEncodedFrame(EncodedImage frame, VideoEncoder.CodecSpecificInfo info) {
		VideoEncoderWrapper.deliverEncodedFrame(handle, frame, info);
	}
}
