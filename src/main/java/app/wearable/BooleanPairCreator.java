package app.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Field 2 becomes the int level and field 3 the boolean enabled. The constructor takes the int
 * first.
 */
public final class BooleanPairCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.beginObject(in);
        int level = 0;
        // Missing fields default to 0 and false, and unknown ids are skipped.
        boolean value = false;
        while (in.dataPosition() < end) {
            int header = ParcelReader.readHeader(in);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 2) {
                level = ParcelReader.readInt(in, header);
            } else if (fieldId != 3) {
                ParcelReader.skipField(in, header);
            } else {
                value = ParcelReader.readBoolean(in, header);
            }
        }
        ParcelReader.ensureAtEnd(in, end);
        return new BooleanPairParcel(level, value);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new BooleanPairParcel[size];
    }
}
