// Stand-in for Play services' ConnectionResult (handed through; no field read here).
package com.google.android.gms.common;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

/**
 * Parcels no fields, unlike Play services' ConnectionResult, which carries an error code and
 * resolution.
 */
public class ConnectionResult extends EmptyParcel
{
	public static final Parcelable.Creator<ConnectionResult> CREATOR = creator(ConnectionResult::new, ConnectionResult[]::new);
}
