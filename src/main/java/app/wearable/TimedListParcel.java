package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

/**
 * Writes count, timestamp and entries as fields 2, 3 and 4, which TimedListCreator reads with the
 * same ids.
 */
public final class TimedListParcel extends ParcelableBase {
    public static final Parcelable.Creator<TimedListParcel> CREATOR = new TimedListCreator();
    public final int count;
    public final List<TimedEntry> entries;
    public final long timestamp;

    /**
     * The entries list is stored as given and used directly when writing.
     */
    public TimedListParcel(int count, long timestamp, List<TimedEntry> entries) {
        this.count = count;
        this.timestamp = timestamp;
        this.entries = entries;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObject(out);
        ParcelWriter.writeInt(out, 2, this.count);
        ParcelWriter.writeLong(out, 3, this.timestamp);
        ParcelWriter.writeTypedList(out, 4, this.entries, false);
        ParcelWriter.endObject(out, start);
    }
}
