/*
 * Collects the bytes of one typed unit in a growable array. startNal opens collection and records
 * its type, unless a unit whose type is not 4 is already open. append copies slices onto the end
 * only while collection is open.
 */
package app.core;

import java.util.Arrays;

public final class NalBuffer {

    public static final byte[] START_CODE = {0, 0, 1};

    public Object buffer;
    public boolean started;
    public int nalType;
    public int length;

    public void append(byte[] bArr, int i, int i2) {
        if (this.started) {
            int i3 = i2 - i;
            byte[] bArrCopyOf = (byte[]) this.buffer;
            int length = bArrCopyOf.length;
            int i4 = this.length;
            if (length < i4 + i3) {
                // Grows to twice the needed size: with 10 bytes stored in a 12-byte array,
                // appending 6 more reallocates to 32.
                this.buffer = Arrays.copyOf(bArrCopyOf, (i4 + i3) * 2);
            }
            System.arraycopy(bArr, i, (byte[]) this.buffer, this.length, i3);
            this.length += i3;
        }
    }

    public void startNal(int i) {
        boolean started = this.started;
        if (started && this.nalType != 4) {
            StateChecks.checkState(i == 4 ? true : false);
        } else {
            this.started = true;
            this.nalType = i;
        }
    }
}
