/*
 * Immutable record of an int count, a long timestamp and a list of TimedEntry objects. It is sent
 * as a SafeParcel object and read back through CREATOR by TimedListCreator.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class TimedListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TimedListParcel> CREATOR = new TimedListCreator();
    public final int count;
    public final List<TimedEntry> entries;
    public final long timestamp;

    public TimedListParcel(int count, long timestamp, List<TimedEntry> entries) {
        this.count = count;
        this.timestamp = timestamp;
        // The list reference is stored as given, so later changes to the caller's list show
        // through this object.
        this.entries = entries;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 2, this.count);
        SafeParcelWriter.writeLong(out, 3, this.timestamp);
        // With writeNull false, a null list writes no field 4, and TimedListCreator then yields
        // null entries.
        SafeParcelWriter.writeTypedList(out, 4, this.entries, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
