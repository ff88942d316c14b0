/*
 * Parcelable declaring no instance state; CREATOR comes from the inherited creator helper given
 * constructor and array factories.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class SyncResultParcel extends EmptyParcel {
    public static final Parcelable.Creator<SyncResultParcel> CREATOR = creator(SyncResultParcel::new, SyncResultParcel[]::new);
}
