/*
 * Callback handed a byte chunk along with an int position.
 */
package app.core;

public interface ByteChunkListener {
    void onChunk(int position, byte[] chunk);
}
