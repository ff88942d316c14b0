package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class StorageParcel extends EmptyParcel {
    public static final Parcelable.Creator<StorageParcel> CREATOR = creator(StorageParcel::new, StorageParcel[]::new);
}
