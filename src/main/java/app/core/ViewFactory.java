/*
 * Bundles many small interface implementations in one class, with the int `type` chosen by the
 * constructor; only `requireNonNull` and `toString` read that field. Static helpers build and
 * compare `FsPath` values from strings, `File` and NIO paths, and also unlink a key from an
 * ordered persistent map held in a shared flow. The instance methods return fixed values, read the
 * system clock, cap stack traces at 1024 frames, or pick a barcode writer from the requested
 * format. No method depends on another being called first.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.datastore.core.CorruptionException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import okio.ByteString;

public final class ViewFactory implements ErrorHandler, DurationProvider, BarcodeEncoder, ClockSource, TimeSourceProvider, ErrorReporter, StackTraceTrimmer, ElapsedListener, NullChecker, ScrollListener {
    public final int type;

    public ViewFactory(int i) {
        this.type = i;
    }

    /**
     * Sets type 15 without storing the context or config, then runs the initialization call and
     * the registration constructor twice in a fixed order.
     */
    public ViewFactory(Context context, ComponentConfig config) {
        this.type = 15;
        Initialization.ensure();
        new Registration();
        Initialization.ensure();
        new Registration();
    }

    public ViewFactory(Host host) {
        this.type = 4;
    }

    public static final boolean isNotClassFile(FsPath fsPath) {
        FsPath root = FsPathFactory.root;
        ByteString bytes = fsPath.bytes;
        // Searches for the primary separator and falls back to the alternate one; when either is
        // found, only the bytes after it are kept before the extension test.
        int index = ByteString.k(bytes, SpeakerEventHandler.primarySeparator);
        if (index == -1) {
            index = ByteString.k(fsPath.bytes, SpeakerEventHandler.altSeparator);
        }
        if (index != -1) {
            bytes = ByteString.p(bytes, index + 1, 0, 2);
        } else if (fsPath.volumeRoot() != null && bytes.d() == 2) {
            bytes = ByteString.o_2;
        }
        // Returns false when the remaining name ends with ".class" and true otherwise.
        return !StringOps.endsWith(bytes.r(), ".class", true);
    }

    public static final void removeStateEntry(TrieBuffer key) {
        kotlinx.coroutines.flow.h stateFlow = androidx.compose.runtime.j.x;
        kotlinx.coroutines.flow.h flow;
        StateValue value;
        StateSnapshot snapshot;
        // Unlinks the key from the ordered map and retries until the state update succeeds.
        do {
            flow = androidx.compose.runtime.j.x;
            value = (StateValue) flow.getValue();
            snapshot = (StateSnapshot) value;
            // Each map value links its key to the previous and next keys of the order, and
            // ChainEnd marks either end of the chain.
            ImmutableHashMap map = snapshot.map;
            ValueUpdater links = (ValueUpdater) map.get(key);
            // When the key is absent, snapshot keeps the value just read, so the loop condition
            // ends the loop without writing.
            if (links != null) {
                Object previous = links.previous;
                Object next = links.next;
                HashNode root = map.root;
                // A null key is looked up with hash 0; an emptied trie becomes the shared EMPTY
                // map instead of a map of size zero.
                HashNode newRoot = root.remove(key != null ? key.hashCode() : 0, 0, key);
                if (root != newRoot) {
                    if (newRoot == null) {
                        map = ImmutableHashMap.EMPTY;
                    } else {
                        map = new ImmutableHashMap(newRoot, map.size - 1);
                    }
                }
                ChainEnd end = ChainEnd.INSTANCE;
                if (previous != end) {
                    // Relinks the neighbours around the removed key, e.g. removing B from A, B, C
                    // gives A a next of C and C a previous of A.
                    Object entry = map.get(previous);
                    Checks.checkNotNull(entry);
                    ValueUpdater neighbour = (ValueUpdater) entry;
                    map = map.put(previous, new ValueUpdater(neighbour.previous, next));
                }
                if (next != end) {
                    Object entry = map.get(next);
                    Checks.checkNotNull(entry);
                    ValueUpdater neighbour = (ValueUpdater) entry;
                    map = map.put(next, new ValueUpdater(previous, neighbour.next));
                }
                // If the removed key was first, its successor becomes first; if it was last, its
                // predecessor becomes last, since `previous` is reused as the new last key.
                Object first = previous != end ? snapshot.first : next;
                if (next != end) {
                    previous = snapshot.last;
                }
                snapshot = new StateSnapshot(first, previous, map);
            }
        } while (value != snapshot && !flow.h(value, snapshot));
    }

    // Reads the 15-bit slot at the given index.
    public static final int extractBits(int i, long j) {
        int bits = BitLayout.bits;
        // Example: with j = (3L << 15) | 5, index 1 shifts by 15 and yields 3, while index 0
        // yields 5.
        return (int) (j >> i * 15) & 0x7fff;
    }

    public static FsPath parsePath(String str) {
        Checks.checkNotNullParameter(str, "<this>");
        ByteString primarySeparator = SpeakerEventHandler.primarySeparator;
        Utf8Buffer buffer = new Utf8Buffer();
        // The string is written into the buffer as UTF-8 and then converted, so every public path
        // builder ends up here.
        buffer.writeUtf8(str);
        return SpeakerEventHandler.toPath(buffer, false);
    }

    public static FsPath fromFile(File source) {
        String separator = FsPath.separator;
        String file = source.toString();
        Checks.checkNotNullExpressionValue(file, "toString(...)");
        return parsePath(file);
    }

    public static FsPath fromNioPath(Path path) {
        String separator = FsPath.separator;
        Checks.checkNotNullParameter(path, "<this>");
        return parsePath(path.toString());
    }

    public static FsPath relativizePath(FsPath fsPath, FsPath basePath) {
        Checks.checkNotNullParameter(fsPath, "<this>");
        Checks.checkNotNullParameter(basePath, "base");
        String prefix = basePath.bytes.r();
        // Removes the base path's text from the front of this path's text and turns backslashes
        // into forward slashes before resolving against the root.
        return FsPathFactory.root.resolve(StringOps.replaceChar(StringSearch.removePrefix(fsPath.bytes.r(), prefix), '\\', '/'));
    }

    @Override
    public Object rethrowCorruption(CorruptionException e) {
        try {
            // Rethrows through `sneakyThrow` so the exception leaves unwrapped although the method
            // declares no checked exception; the Object return value is never produced.
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getDuration(StreamBufferReader streamBufferReader) {
        // Returns -1 for any reader.
        return -1L;
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public TimeInfo newTimeSource() {
        // The fixed value equals Long.MIN_VALUE + 1.
        return new FixedTimeInfo(-9223372036854775807L);
    }

    @Override
    public void reportError(int i, Object obj) {
        // Codes 6, 7 and 8 cast the object to Throwable, so a non-Throwable there fails with
        // ClassCastException; every other code returns at once.
        if (i != 6 && i != 7 && i != 8) {
            return;
        }
        Throwable throwable = (Throwable) obj;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        // Arrays of 1024 frames or fewer come back as the same array.
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        // Keeps the first and the last 512 frames.
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[1024];
        // Example: 2000 frames keep indices 0 to 511 and 1488 to 1999.
        System.arraycopy(stackTraceElementArr, 0, stackTraceElementArr2, 0, 512);
        System.arraycopy(stackTraceElementArr, stackTraceElementArr.length - 512, stackTraceElementArr2, 512, 512);
        return stackTraceElementArr2;
    }

    @Override
    public void onElapsed(long j) {
    }

    @Override
    public void requireNonNull(CheckedValue checkedValue) {
        // Every branch calls getClass, so a null argument throws NullPointerException whatever the
        // type.
        switch (this.type) {
            case 4:
                {
                    checkedValue.getClass();
                    return;
                }
            case 5:
                {
                    checkedValue.getClass();
                    return;
                }
            default:
                {
                    checkedValue.getClass();
                    return;
                }
        }
    }

    @Override
    public EncodedBarcode encodeBarcode(String str, BarcodeFormat barcodeFormat, int i, int i2, Map map) throws WriterException {
        BarcodeEncoder encoder;
        // Chooses a writer by the format's ordinal; ordinals 9, 12, 13 and any above 15 fall to
        // the exception.
        switch (barcodeFormat.ordinal()) {
            case 0:
                encoder = new IndexedWriter(28);
                break;
            case 1:
                encoder = new SimpleBarcodeWriter();
                break;
            case 2:
                encoder = new LinearBarcodeWriter(1);
                break;
            case 3:
                encoder = new LinearBarcodeWriter(2);
                break;
            case 4:
                encoder = new com.google.zxing.oned.Code128Writer();
                break;
            case 5:
                encoder = new ModeWriter(9);
                break;
            case 6:
                encoder = new ProductCodeWriter(1);
                break;
            case 7:
                encoder = new ProductCodeWriter(0);
                break;
            case 8:
                encoder = new LinearBarcodeWriter(0);
                break;
            case 10:
                encoder = new TrieBuffer(10);
                break;
            case 11:
                encoder = new TrieBuffer(14);
                break;
            case 14:
                encoder = new VariantWriter(9);
                break;
            case 15:
                encoder = new ProductCodeWriter(2);
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // Delegates with a fixed 250 by 250 size, ignoring the requested width and height.
        return encoder.encodeBarcode(str, barcodeFormat, 250, 250, map);
    }

    @Override
    public void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    @Override
    public String toString() {
        // Only type 20 has its own text.
        switch (this.type) {
            case 20:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so any Throwable is thrown without
        // the compiler requiring it to be declared.
        throw (T) thrown;
    }
}
