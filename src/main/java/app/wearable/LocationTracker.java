package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class LocationTracker extends EmptyParcel {
    public static final Parcelable.Creator<LocationTracker> CREATOR = creator(LocationTracker::new, LocationTracker[]::new);
}
