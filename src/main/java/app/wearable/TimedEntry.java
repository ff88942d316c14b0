package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class TimedEntry extends EmptyParcel {
    public static final Parcelable.Creator<TimedEntry> CREATOR = creator(TimedEntry::new, TimedEntry[]::new);
}
