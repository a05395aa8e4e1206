/*
 * Builds a hex identifier from the current time, a shared counter, the process id and a per-class
 * random seed. The constructor packs ten big-endian bytes: 4 for whole seconds, and 2 each for the
 * millisecond remainder, the counter and the pid. It takes the first 20 characters of their hex
 * text, appends the first 12 characters of instanceSeed and upper-cases the result, which toString
 * returns.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class TimeBasedId {
    /**
     * Computed once when the class loads, so every id from this process ends with the same 12
     * characters.
     */
    public static final String instanceSeed = SelectionState.digest(UUID.randomUUID().toString() + System.currentTimeMillis());
    
    /**
     * Each construction increments it atomically, so ids made in the same millisecond still differ
     * in the counter bytes until 65536 increments wrap the 16 bits.
     */
    public static final AtomicLong counter = new AtomicLong(0);
    
    public final String value;

    // Combines seconds, milliseconds, a counter, the process id and a per-process seed.
    public TimeBasedId() {
        // Example: 1234567 ms gives j = 1234 and j2 = 567, packed as 00 00 04 D2 and 02 37.
        long time = new Date().getTime();
        long j = time / 1000;
        long j2 = time % 1000;
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(4);
        byteBufferAllocate.putInt((int)j);
        byteBufferAllocate.order(ByteOrder.BIG_ENDIAN);
        
        ((Buffer) byteBufferAllocate).position(0);
        byte[] bytesArray = byteBufferAllocate.array();
        byte b = bytesArray[0];
        byte b2 = bytesArray[1];
        byte b3 = bytesArray[2];
        byte b4 = bytesArray[3];
        byte[] bytes = toShortBytes(j2);
        byte b5 = bytes[0];
        byte b6 = bytes[1];
        byte[] bytes2 = toShortBytes(counter.incrementAndGet());
        byte b7 = bytes2[0];
        byte b8 = bytes2[1];
        byte[] bytes3 = toShortBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        byte b9 = bytes3[0];
        byte b10 = bytes3[1];
        this.value = String.format(Locale.US, "%s%s%s%s", SelectionState.toHex(new byte[]{b, b2, b3, b4, b5, b6, b7, b8, b9, b10}).substring(0, 12), SelectionState.toHex(new byte[]{b, b2, b3, b4, b5, b6, b7, b8, b9, b10}).substring(12, 16), SelectionState.toHex(new byte[]{b, b2, b3, b4, b5, b6, b7, b8, b9, b10}).subSequence(16, 20), instanceSeed.substring(0, 12)).toUpperCase(Locale.US);
    }

    /**
     * Keeps only the low 16 bits, in ByteBuffer's big-endian order: 65537 becomes 00 01.
     */
    public static byte[] toShortBytes(long j) {
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(2);
        byteBufferAllocate.putShort((short)j);
        byteBufferAllocate.order(ByteOrder.BIG_ENDIAN);
        
        ((Buffer) byteBufferAllocate).position(0);
        return byteBufferAllocate.array();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
