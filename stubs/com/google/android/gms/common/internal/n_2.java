// Stand-in for Play services' resolve-account response (handed through; no field read here).
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import parcel.EmptyParcel;

public class n_2 extends EmptyParcel
{
	public static final Parcelable.Creator<n_2> CREATOR = creator(n_2::new, n_2[]::new);
}
