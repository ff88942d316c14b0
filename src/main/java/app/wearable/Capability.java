package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class Capability extends EmptyParcel {
    public static final Parcelable.Creator<Capability> CREATOR = creator(Capability::new, Capability[]::new);
}
