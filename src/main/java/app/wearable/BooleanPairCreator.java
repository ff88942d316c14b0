/*
 * Rebuilds a BooleanPairParcel from SafeParcel data in a Parcel, reversing
 * BooleanPairParcel.writeToParcel: field 2 supplies the int level and field 3 the boolean value.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanPairCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int level = 0;
        boolean value = false;
        // Reads tagged fields until the object's end offset. Fields may come in any order, unknown
        // ids are skipped, and a missing field keeps its default of 0 or false.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                level = SafeParcelReader.readInt(in, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                value = SafeParcelReader.readBoolean(in, header);
            }
        }
        // Throws if reading did not stop exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new BooleanPairParcel(level, value);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new BooleanPairParcel[size];
    }
}
