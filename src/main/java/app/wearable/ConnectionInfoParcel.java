/*
 * Parcelable with no instance state of its own; the inherited creator helper builds CREATOR from
 * its constructor and array factory.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class ConnectionInfoParcel extends EmptyParcel {
    public static final Parcelable.Creator<ConnectionInfoParcel> CREATOR = creator(ConnectionInfoParcel::new, ConnectionInfoParcel[]::new);
}
