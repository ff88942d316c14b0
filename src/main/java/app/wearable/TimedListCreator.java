package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Reads count, timestamp and entries from fields 2, 3 and 4 in whatever order they arrive.
 */
public final class TimedListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.beginObject(in);
        long timestamp = 0;
        ArrayList<TimedEntry> entries = null;
        int count = 0;
        // Absent fields leave count 0, timestamp 0 and entries null. Unknown ids are skipped.
        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                count = ParcelReader.readInt(in, header);
            } else if (fieldId == 3) {
                timestamp = ParcelReader.readLong(in, header);
            } else if (fieldId != 4) {
                ParcelReader.skipField(in, header);
            } else {
                entries = ParcelReader.readTypedList(in, header, TimedEntry.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(in, end);
        return new TimedListParcel(count, timestamp, entries);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TimedListParcel[size];
    }
}
