package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class ChannelClosedEvent extends EmptyParcel {
    public static final Parcelable.Creator<ChannelClosedEvent> CREATOR = creator(ChannelClosedEvent::new, ChannelClosedEvent[]::new);
}
