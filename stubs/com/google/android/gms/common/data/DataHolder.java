// Stand-in for Play services' DataHolder (a table of rows handed through; no rows read here).
package com.google.android.gms.common.data;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

/**
 * Parcels no rows, unlike Play services' DataHolder, which carries columns and cursor windows.
 */
public class DataHolder extends EmptyParcel
{
	public static final Parcelable.Creator<DataHolder> CREATOR = creator(DataHolder::new, DataHolder[]::new);
}
