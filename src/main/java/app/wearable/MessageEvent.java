/*
 * Field-less Parcelable; the inherited creator helper builds its CREATOR from constructor and
 * array references.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class MessageEvent extends EmptyParcel {
    public static final Parcelable.Creator<MessageEvent> CREATOR = creator(MessageEvent::new, MessageEvent[]::new);
}
