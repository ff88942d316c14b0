/*
 * Decodes the SafeParcel layout that CapabilityInfo.writeToParcel writes. It reads the name from
 * field 2 and the Capability list from field 3, skips any other id, and builds a CapabilityInfo
 * from them.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String name = null;
        ArrayList<Capability> capabilities = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                name = SafeParcelReader.createString(in, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                capabilities = SafeParcelReader.createTypedList(in, header, Capability.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        // A missing field stays null, and the CapabilityInfo constructor then throws a
        // NullPointerException. A parcel without the name or the list therefore fails to decode
        // instead of producing a partial object.
        return new CapabilityInfo(name, capabilities);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CapabilityInfo[size];
    }
}
