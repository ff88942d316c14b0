package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class LocationTracker extends EmptyParcel {
    public static final Parcelable.Creator<LocationTracker> CREATOR = creator(LocationTracker::new, LocationTracker[]::new);
}
