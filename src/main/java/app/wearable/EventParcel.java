package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class EventParcel extends EmptyParcel {
    public static final Parcelable.Creator<EventParcel> CREATOR = creator(EventParcel::new, EventParcel[]::new);
}
