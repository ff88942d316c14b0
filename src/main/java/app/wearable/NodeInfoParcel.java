package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class NodeInfoParcel extends EmptyParcel {
    public static final Parcelable.Creator<NodeInfoParcel> CREATOR = creator(NodeInfoParcel::new, NodeInfoParcel[]::new);
}
