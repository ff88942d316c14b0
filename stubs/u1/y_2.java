// Stand-in for Play services' resolve-account request (handed through; no field read here).
package u1;

import android.os.Parcelable;

import parcel.EmptyParcel;

public class y_2 extends EmptyParcel
{
	public static final Parcelable.Creator<y_2> CREATOR = creator(y_2::new, y_2[]::new);
}
