// Stand-in for Play services' wearable blob parcel (handed through; no field read here).
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public class BlobParcel extends EmptyParcel
{
	public static final Parcelable.Creator<BlobParcel> CREATOR = creator(BlobParcel::new, BlobParcel[]::new);
}
