/*
 * Parcelable declaring no instance state; its CREATOR is built by the inherited creator helper.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class EventParcel extends EmptyParcel {
    public static final Parcelable.Creator<EventParcel> CREATOR = creator(EventParcel::new, EventParcel[]::new);
}
