package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class PeerConnectedEvent extends EmptyParcel {
    public static final Parcelable.Creator<PeerConnectedEvent> CREATOR = creator(PeerConnectedEvent::new, PeerConnectedEvent[]::new);
}
