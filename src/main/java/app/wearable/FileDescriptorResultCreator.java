/*
 * Rebuilds a FileDescriptorResult from SafeParcel data, taking an int from field 2 and a
 * ParcelFileDescriptor from field 3. Unknown ids are skipped, and absent fields stay 0 or null.
 */
package app.wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FileDescriptorResultCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        ParcelFileDescriptor parcelFileDescriptor;
        int end = SafeParcelReader.validateObjectHeader(in);
        ParcelFileDescriptor fd = null;
        int value = 0;
        // parcelFileDescriptor is reloaded from fd at the start of each pass, so when the end
        // check exits it already holds the last descriptor parsed. The int branch and the skip
        // branch write it back to fd, so the descriptor is never lost.
        while (true) {
            parcelFileDescriptor = fd;
            if (in.dataPosition() >= end) {
                break;
            }
            int header = SafeParcelReader.readHeader(in);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(in, header);
                    fd = parcelFileDescriptor;
                } else {
                    fd = SafeParcelReader.createParcelable(in, header, ParcelFileDescriptor.CREATOR);
                }
            } else {
                value = SafeParcelReader.readInt(in, header);
                fd = parcelFileDescriptor;
            }
        }
        // Fails if reading overran or stopped short of the object's declared end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new com.google.android.gms.wearable.internal.FileDescriptorResult(value, parcelFileDescriptor);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new com.google.android.gms.wearable.internal.FileDescriptorResult[size];
    }
}
