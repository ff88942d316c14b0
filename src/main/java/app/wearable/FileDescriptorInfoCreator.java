/*
 * Decodes a FileDescriptorInfo from SafeParcel data: field 2 is an int and field 3 a
 * ParcelFileDescriptor. Other ids are skipped, and missing fields stay 0 or null.
 */
package app.wearable;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FileDescriptorInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        ParcelFileDescriptor parcelFileDescriptor;
        int end = SafeParcelReader.validateObjectHeader(in);
        ParcelFileDescriptor fd = null;
        int destinationNodeId = 0;
        // The descriptor is tracked in two variables. At the top of each pass,
        // parcelFileDescriptor is refreshed from fd, so when the end check breaks out it holds the
        // latest descriptor read. The branches that read no descriptor copy the value back into fd
        // unchanged.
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
                destinationNodeId = SafeParcelReader.readInt(in, header);
                fd = parcelFileDescriptor;
            }
        }
        // Throws unless the consumed fields end exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(in, end);
        return new com.google.android.gms.wearable.internal.FileDescriptorInfo(destinationNodeId, parcelFileDescriptor);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new com.google.android.gms.wearable.internal.FileDescriptorInfo[size];
    }
}
