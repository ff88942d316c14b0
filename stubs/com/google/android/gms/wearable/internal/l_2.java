// Stand-in for Play services' wearable blob parcel (handed through; no field read here).
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import parcel.EmptyParcel;

public class l_2 extends EmptyParcel
{
	public static final Parcelable.Creator<l_2> CREATOR = creator(l_2::new, l_2[]::new);
}
