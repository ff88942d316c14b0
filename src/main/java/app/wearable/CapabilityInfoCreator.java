package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * This is the inverse of CapabilityInfo.writeToParcel, with field 2 as the name and field 3 as the
 * Capability list.
 */
public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.beginObject(in);
        String name = null;
        ArrayList<Capability> capabilities = null;
        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                name = ParcelReader.readString(in, header);
            } else if (fieldId != 3) {
                ParcelReader.skipField(in, header);
            } else {
                capabilities = ParcelReader.readTypedList(in, header, Capability.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(in, end);
        // If a field is missing from the parcel, null goes to the constructor, which still runs
        // its checks on it.
        return new CapabilityInfo(name, capabilities);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CapabilityInfo[size];
    }
}
