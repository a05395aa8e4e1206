/*
 * Immutable step in a cost search over encodings. Each state holds a chain of BitWriter nodes, the
 * current mode, a count of pending bytes not yet written as a run, and the total bit cost so far.
 * Every with method returns a new state whose writer wraps the old one, so candidate states can
 * branch from a shared parent. isCheaperThan decides which candidate to keep.
 */
package app.core;

public final class EncodeState {

    public static final EncodeState EMPTY = new EncodeState(BitWriter.ROOT, 0, 0, 0);

    public final BitWriter writer;
    public final int mode;
    public final int bytes;
    public final int bits;
    public final int lengthCode;

    public EncodeState(BitWriter writer, int mode, int bytes, int bits) {
        this.writer = writer;
        this.mode = mode;
        this.bytes = bytes;
        this.bits = bits;
        // Extra length cost of the pending run: 0 with no bytes, 10 for 1 to 31, 20 for 32 to 62,
        // and 21 above 62.
        lengthCode = bytes > 62 ? 21 : bytes > 31 ? 20 : bytes > 0 ? 10 : 0;
    }

    public final EncodeState withSymbol(int position) {
        BitWriter newWriter = writer;
        int newMode = mode;
        int newBits = bits;
        if (mode == 4 || mode == 2) {
            // Each costs entry packs a bit width in its upper 16 bits and the emitted code in its
            // lower 16 bits.
            int modeTransition = EncodeTables.costs[mode][0];
            newMode = 0;
            newBits += (modeTransition >> 16);
            newWriter = new SymbolWriter(newWriter, modeTransition & 0xffff, modeTransition >> 16);
        }
        int newBytes = bytes;
        // Per-byte cost is 18 bits when the run starts or reaches 31 bytes, 9 at 62, and otherwise
        // 8. For example, three bytes from empty cost 18+8+8 = 34 bits.
        int literalCost = bytes == 0 || bytes == 31 ? 18 : bytes == 62 ? 9 : 8;
        EncodeState newState = new EncodeState(newWriter, newMode, newBytes + 1, newBits + literalCost);
        // A run that reaches 2078 bytes is written out at once, ending just after this position.
        if (newState.bytes == 2078) {
            newState = newState.withCopy(position + 1);
        }
        return newState;
    }

    public final EncodeState withCopy(int position) {
        if (bytes == 0) {
            return this;
        }

        // The run covers the pending bytes ending just before position. With no pending bytes, the
        // same state is returned.
        BitWriter newWriter = new ByteRunWriter(writer, position - bytes, bytes);
        return new EncodeState(newWriter, mode, 0, bits);
    }

    public final boolean isCheaperThan(EncodeState that) {
        int modeMismatchCost = EncodeTables.costs[this.mode][that.mode] >> 16;
        int first = bits + modeMismatchCost;

        if (bytes < that.bytes) {
            // For example, 10 pending bytes here against 40 there adds 20 - 10 = 10 bits. A tie
            // counts as cheaper.
            first += that.lengthCode - lengthCode;
        } else if (bytes > that.bytes) {
            if (that.bytes > 0) {
                first += 10;
            }
        }
        return first <= that.bits;
    }

    public final EncodeState withModeSwitch(int newMode, int value) {
        int resultBits = bits;
        BitWriter resultWriter = writer;
        if (newMode != mode) {
            int encoded = EncodeTables.costs[mode][newMode];
            resultWriter = new SymbolWriter(resultWriter, encoded & 0xffff, encoded >> 16);
            resultBits += (encoded >> 16);
        }
        int width = newMode == 2 ? 4 : 5;
        resultWriter = new SymbolWriter(resultWriter, value, width);
        // Pending bytes are reset to zero without writing a run, so withCopy must come first if
        // those bytes are to be kept.
        return new EncodeState(resultWriter, newMode, 0, resultBits + width);
    }

    public final EncodeState withDistanceCode(int mode, int distance) {
        int width = this.mode == 2 ? 4 : 5;
        // Writes the code for reaching the given mode from the current one, then a 5-bit distance.
        // The state keeps its current mode and drops pending bytes.
        return new EncodeState(
                new SymbolWriter(
                        new SymbolWriter(writer, EncodeTables.encodings[this.mode][mode], width),
                        distance, 5),
                this.mode,
                0,
                bits + width + 5
        );
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d",
                EncodeTables.modeNames[mode],
                bits,
                bytes
        );
    }
}
