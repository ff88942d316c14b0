package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class RequestParcel extends EmptyParcel {
    public static final Parcelable.Creator<RequestParcel> CREATOR = creator(RequestParcel::new, RequestParcel[]::new);
}
