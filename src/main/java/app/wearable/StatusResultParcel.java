package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class StatusResultParcel extends EmptyParcel {
    public static final Parcelable.Creator<StatusResultParcel> CREATOR = creator(StatusResultParcel::new, StatusResultParcel[]::new);
}
