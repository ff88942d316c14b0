package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class DataItemParcel extends EmptyParcel {
    public static final Parcelable.Creator<DataItemParcel> CREATOR = creator(DataItemParcel::new, DataItemParcel[]::new);
}
