// Stand-in for a SafeParcel type none of whose fields is read: it writes an empty object and its creator skips every field.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public abstract class EmptyParcel extends ParcelableBase
{
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		ParcelWriter.endObject(out, ParcelWriter.beginObject(out));
	}

	protected static <T> Parcelable.Creator<T> creator(Supplier<T> factory, IntFunction<T[]> arrays)
	{
		return new Parcelable.Creator<T>()
		{
			@Override
			public T createFromParcel(Parcel in)
			{
				int end = ParcelReader.beginObject(in);
				while (in.dataPosition() < end) {
					ParcelReader.skipField(in, ParcelReader.readHeader(in));
				}
				ParcelReader.ensureAtEnd(in, end);
				return factory.get();
			}

			@Override
			public T[] newArray(int size)
			{
				return arrays.apply(size);
			}
		};
	}
}
