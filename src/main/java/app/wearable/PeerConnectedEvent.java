/*
 * Field-less Parcelable whose CREATOR the inherited creator helper builds from its constructor and
 * array factory.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class PeerConnectedEvent extends EmptyParcel {
    public static final Parcelable.Creator<PeerConnectedEvent> CREATOR = creator(PeerConnectedEvent::new, PeerConnectedEvent[]::new);
}
