// Stand-in for Play services' AIDL parcel helpers: a nullable Parcelable behind a 0/1 marker, binders, booleans.
package binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtil
{
	private ParcelUtil()
	{
	}

	public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator)
	{
		return in.readInt() == 0 ? null : creator.createFromParcel(in);
	}

	public static void writeParcelable(Parcel out, Parcelable value)
	{
		if (value == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			value.writeToParcel(out, 0);
		}
	}

	public static void writeBinder(Parcel out, IInterface value)
	{
		out.writeStrongBinder(value == null ? null : value.asBinder());
	}

	public static void writeBoolean(Parcel out, boolean value)
	{
		out.writeInt(value ? 1 : 0);
	}
}
