package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class EnforcerState extends EmptyParcel {
    public static final Parcelable.Creator<EnforcerState> CREATOR = creator(EnforcerState::new, EnforcerState[]::new);
}
