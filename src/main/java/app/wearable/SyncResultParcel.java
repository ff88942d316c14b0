package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class SyncResultParcel extends EmptyParcel {
    public static final Parcelable.Creator<SyncResultParcel> CREATOR = creator(SyncResultParcel::new, SyncResultParcel[]::new);
}
