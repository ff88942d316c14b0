package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class SharedEvent extends EmptyParcel {
    public static final Parcelable.Creator<SharedEvent> CREATOR = creator(SharedEvent::new, SharedEvent[]::new);
}
