// Stand-in for Play services' ConnectionResult (handed through; no field read here).
package r1;

import android.os.Parcelable;

import parcel.EmptyParcel;

public class a_2 extends EmptyParcel
{
	public static final Parcelable.Creator<a_2> CREATOR = creator(a_2::new, a_2[]::new);
}
