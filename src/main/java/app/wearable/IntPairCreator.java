/*
 * Rebuilds an IntPairParcel from SafeParcel data, as the counterpart of
 * IntPairParcel.writeToParcel: field 2 becomes firstValue and field 3 becomes secondValue.
 */
package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntPairCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        int firstValue = 0;
        int secondValue = 0;
        // Fields may come in any order. A repeated id overwrites the earlier value, unknown ids
        // are skipped, and a missing field leaves its value at 0.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                firstValue = SafeParcelReader.readInt(in, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(in, header);
            } else {
                secondValue = SafeParcelReader.readInt(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new IntPairParcel(firstValue, secondValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new IntPairParcel[size];
    }
}
