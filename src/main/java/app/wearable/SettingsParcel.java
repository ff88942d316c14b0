package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class SettingsParcel extends EmptyParcel {
    public static final Parcelable.Creator<SettingsParcel> CREATOR = creator(SettingsParcel::new, SettingsParcel[]::new);
}
