// Stand-in for Play services' resolve-account response (handed through; no field read here).
package com.google.android.gms.common.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public class ResolveAccountResponse extends EmptyParcel
{
	public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = creator(ResolveAccountResponse::new, ResolveAccountResponse[]::new);
}
