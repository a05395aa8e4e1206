/*
 * Reads its fields from a Parcel in a fixed order. First come a long, three byte flags, and an int
 * count followed by that many (int, long) pairs turned into TimedEntry objects. Then come a long,
 * a flag, a long and three ints. Parcel values carry no names, so this order must match the
 * writer's exactly, and each flag is true only when its byte is 1.
 */
package app.core;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParcelData {

    public final long startTime;
    public final boolean isEnabled;
    public final boolean isPaused;
    public final boolean isMuted;
    public final List entries;
    public final long duration;
    public final boolean isLooping;
    public final long position;
    public final int columns;
    public final int rows;

    public final int layers;

    public ParcelData(Parcel parcel) {
        boolean z = false;
        this.startTime = parcel.readLong();
        this.isEnabled = parcel.readByte() == 1;
        this.isPaused = parcel.readByte() == 1;
        this.isMuted = parcel.readByte() == 1;
        int count = parcel.readInt();
        // A negative count makes the ArrayList constructor throw IllegalArgumentException; zero
        // yields an empty list.
        ArrayList arrayList = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            arrayList.add(new TimedEntry(parcel.readInt(), parcel.readLong()));
        }
        // The entries are exposed only through an unmodifiable view of the list built here.
        this.entries = Collections.unmodifiableList(arrayList);
        this.duration = parcel.readLong();
        // z is false and never changed, so this is the same byte == 1 test as the other flags.
        this.isLooping = parcel.readByte() == 1 ? true : z;
        this.position = parcel.readLong();
        this.columns = parcel.readInt();
        this.rows = parcel.readInt();
        this.layers = parcel.readInt();
    }
}
