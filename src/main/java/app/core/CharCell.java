/*
 * One node in a backward-linked chain of characters, each recording which encoder it uses and the
 * total byte cost from the start of the chain to itself.
 */
package app.core;

import java.nio.charset.CharsetEncoder;

public final class CharCell {
    public final char character;
    public final int charsetIndex;
    public final CharCell previous;
    public final int cost;

    public CharCell(char c, EncoderSet encoderSet, int charsetIndex, CharCell previous, int marker) {
        char value;
        int size;
        if (c == marker) {
            value = 1000;
        } else {
            value = c;
        }
        this.character = value;
        this.charsetIndex = charsetIndex;
        this.previous = previous;
        // The marker character is stored as 1000 and counts as a single byte.
        if (value == 1000) {
            size = 1;
        } else {
            CharsetEncoder charsetEncoder = encoderSet.encoders[charsetIndex];
            size = ("" + c).getBytes(charsetEncoder.charset()).length;
        }
        // A change of encoder from the previous cell adds 3. A first cell compares against index
        // 0, so starting on encoder 0 adds no switch cost; for example, a 1-byte char on encoder 2
        // after a cell on encoder 0 costs 4 plus the previous cell's cost.
        int total = (previous == null ? 0 : previous.charsetIndex) != charsetIndex ? size + 3 : size;
        this.cost = previous != null ? total + previous.cost : total;
    }
}
