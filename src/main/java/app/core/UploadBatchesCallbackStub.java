/*
 * Binder stub whose only handled transaction runs the given upload task. Code 2 calls
 * onBatchesUploaded, which runs callback.
 */
package app.core;

import android.os.Parcel;

public final class UploadBatchesCallbackStub extends BinderStub implements IDynamiteUploadBatchesCallback {

  public final UploadBatchesTask callback;

  public UploadBatchesCallbackStub(ReceiverStub receiverStub, UploadBatchesTask callback) {
    super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
    this.callback = callback;
  }

  @Override
  public final boolean onTransact(int code, Parcel parcel, Parcel reply) {
    // Code 2 reads nothing from the parcel and writes no reply. Every other code returns false as
    // not handled.
    if (code == 2) {
      onBatchesUploaded();
      return true;
    }
    return false;
  }

  @Override
  public final void onBatchesUploaded() {
    callback.run();
  }
}
