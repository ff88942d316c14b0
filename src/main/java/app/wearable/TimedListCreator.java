/*
 * Rebuilds a TimedListParcel from the layout that TimedListParcel.writeToParcel produces: an int
 * in field 2, a long in field 3 and a TimedEntry list in field 4.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TimedListCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        long timestamp = 0;
        ArrayList<TimedEntry> entries = null;
        int count = 0;
        // Unknown ids are skipped. If field 4 is absent the entries stay null, and the count from
        // field 2 is taken as read, independent of the list size.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                count = SafeParcelReader.readInt(in, header);
            } else if (fieldId == 3) {
                timestamp = SafeParcelReader.readLong(in, header);
            } else if (fieldId != 4) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                entries = SafeParcelReader.createTypedList(in, header, TimedEntry.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // The constructor takes count, timestamp and entries in that order, regardless of the
        // order in which the fields were read.
        return new TimedListParcel(count, timestamp, entries);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TimedListParcel[size];
    }
}
