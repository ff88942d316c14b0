package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class MessageSentEvent extends EmptyParcel {
    public static final Parcelable.Creator<MessageSentEvent> CREATOR = creator(MessageSentEvent::new, MessageSentEvent[]::new);
}
