/*
 * Parcelable declaring no instance state; its CREATOR is built by the inherited creator helper.
 */
package app.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public final class ConfigParcel extends EmptyParcel {
    public static final Parcelable.Creator<ConfigParcel> CREATOR = creator(ConfigParcel::new, ConfigParcel[]::new);
}
