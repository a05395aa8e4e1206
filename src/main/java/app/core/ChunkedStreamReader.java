package app.core;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;

/**
 * Reads lacing-framed packets from pages one segment run at a time; the same fields also serve the
 * barcode renderer below.
 */
public final class ChunkedStreamReader {

    /**
     * Reads page segments from the input into the output buffer until a whole packet has been
     * assembled.
     *
     * @param input An {@link StreamBufferReader} to read data from.
     * @return Whether a complete packet was assembled; false if no further page header could be
     *     read.
     * @throws IOException If reading data fails.
     * @throws InterruptedException If the thread is interrupted.
     */
    public boolean readChunk(StreamBufferReader input) throws IOException, InterruptedException {
        PageHeader header = (PageHeader) source;
        PacketBuffer output = (PacketBuffer) target;

        // A call that completed a packet leaves finished set, so the next call clears the output
        // and starts the new packet at write position zero.
        if (finished) {
            finished = false;
            output.reset();
        }

        while (!finished) {
            // A negative position means no page is open, so a page header must be read before any
            // lace values are used.
            if (position < 0) {
                if (!header.readPageHeader(input, true)) {
                    return false;
                }
                int segmentIndex = 0;
                int bytesToSkip = header.headerSize;
                // When header flag bit 0x01 is set and nothing has been written yet, the first
                // lace run is skipped along with the header, so reading starts at the next run.
                if ((header.headerType & 0x01) == 0x01 && output.writePosition == 0) {
                    bytesToSkip += readLaceValue(0);
                    segmentIndex += lacingIndex;
                }
                input.skipFully(bytesToSkip);
                position = segmentIndex;
            }

            // The run length is the sum of the laces up to the first one below 255, and
            // lacingIndex holds how many were used. For example, laces 255, 255, 10 give 520 bytes
            // over 3 segments.
            int packetLength = readLaceValue(position);
            int segmentIndex = position + lacingIndex;

            if (packetLength > 0) {
                // The buffer grows to exactly the needed size so the peek below always fits.
                if (output.buffer.length < output.writePosition + packetLength) {
                    output.buffer = Arrays.copyOf(output.buffer,
                            output.writePosition + packetLength);
                }
                input.peekFully(output.buffer, output.writePosition, packetLength, false);
                output.setWritePosition(output.writePosition + packetLength);
                // If the run ended on a lace of 255, the packet continues in the next segment or
                // page, so the loop keeps appending.
                finished = header.laceValues[segmentIndex - 1] != 255;
            }

            // After the last segment, position returns to -1 so the next pass reads a fresh page
            // header.
            if (segmentIndex == header.segmentCount) {
                segmentIndex = -1;
            }
            position = segmentIndex;
        }

        return true;
    }

    /**
     * Returns the byte length of the run starting at segment and stores in lacingIndex the number
     * of laces consumed. It stops at the page end even after a 255. If segment is at or past
     * segmentCount, it returns 0 with lacingIndex 0.
     */
    public int readLaceValue(int segment) {
        PageHeader header = (PageHeader) source;
        lacingIndex = 0;

        int laceSum = 0;
        while (segment + lacingIndex < header.segmentCount) {
            int laceVal = header.laceValues[segment + lacingIndex++];
            laceSum += laceVal;
            if (laceVal != 255) {
                break;
            }
        }
        return laceSum;
    }

    // Shared by the page reader and the barcode renderer; for the barcode, source is the text,
    // target the format, and position and lacingIndex the set and unset pixel colours.
    public Object source;
    public Object target;
    public boolean finished;
    public int position;
    public int lacingIndex;

    public Bitmap renderBarcodeBitmap() {
        if (finished == false) return null;
        try {
            for (int i = 0; i < ((String) source).length(); i = i + 1) {
                if (((String) source).charAt(i) > 255) {
                    break;
                }
            }
            EnumMap hints = new EnumMap(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            ViewFactory writer = new ViewFactory(9);
            BarcodeMatrix matrix = writer.encodeBarcode(
                    (String) source, (BarcodeFormat) target, 250, 250, hints);
            int width = matrix.width;
            int height = matrix.height;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y = y + 1) {
                int offset = y * width;
                for (int x = 0; x < width; x = x + 1) {
                    pixels[offset + x] = matrix.get(x, y) ? position : lacingIndex;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
