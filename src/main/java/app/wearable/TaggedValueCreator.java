/*
 * Rebuilds a TaggedValue from SafeParcel data: field 2 is an int tag and field 3 a nested
 * CapabilityInfo, decoded through CapabilityInfo.CREATOR.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TaggedValueCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int tag = 0;
        CapabilityInfo capabilityData = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                tag = SafeParcelReader.readInt(in, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                // The nested object carries its own header and length, so CapabilityInfoCreator
                // reads only its own span. If field 3 never appears, TaggedValue receives null.
                capabilityData = SafeParcelReader.createParcelable(in, header, CapabilityInfo.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new TaggedValue(tag, capabilityData);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TaggedValue[size];
    }
}
