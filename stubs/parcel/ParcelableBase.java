// Stand-in for Play services' AbstractSafeParcelable: the base of every SafeParcel type.
package parcel;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}
}
