package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class UsageTracker extends EmptyParcel {
    public static final Parcelable.Creator<UsageTracker> CREATOR = creator(UsageTracker::new, UsageTracker[]::new);
}
