// Stand-in for Play services' resolve-account request (handed through; no field read here).
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public class ResolveAccountRequest extends EmptyParcel
{
	public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = creator(ResolveAccountRequest::new, ResolveAccountRequest[]::new);
}
