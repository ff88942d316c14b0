package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class ConfigParcel extends EmptyParcel {
    public static final Parcelable.Creator<ConfigParcel> CREATOR = creator(ConfigParcel::new, ConfigParcel[]::new);
}
