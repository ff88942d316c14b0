package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class NodeChangedEvent extends EmptyParcel {
    public static final Parcelable.Creator<NodeChangedEvent> CREATOR = creator(NodeChangedEvent::new, NodeChangedEvent[]::new);
}
