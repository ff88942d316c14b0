// Stand-in for Play services' wearable add-listener request (handed through; no field read here).
package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

public class AddListenerRequest extends EmptyParcel
{
	public static final Parcelable.Creator<AddListenerRequest> CREATOR = creator(AddListenerRequest::new, AddListenerRequest[]::new);
}
