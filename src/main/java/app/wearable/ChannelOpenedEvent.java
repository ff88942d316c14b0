package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class ChannelOpenedEvent extends EmptyParcel {
    public static final Parcelable.Creator<ChannelOpenedEvent> CREATOR = creator(ChannelOpenedEvent::new, ChannelOpenedEvent[]::new);
}
