package app.wearable;

import android.os.Parcelable;

import parcel.EmptyParcel;

public final class UsageTracker extends EmptyParcel {
    public static final Parcelable.Creator<UsageTracker> CREATOR = creator(UsageTracker::new, UsageTracker[]::new);
}
