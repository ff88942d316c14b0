// Stand-in for Play services' wearable add-listener request (handed through; no field read here).
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import parcel.EmptyParcel;

public class a_2 extends EmptyParcel
{
	public static final Parcelable.Creator<a_2> CREATOR = creator(a_2::new, a_2[]::new);
}
