// Stand-in for a SafeParcel type none of whose fields is read: it writes an empty object and its creator skips every field.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public abstract class EmptyParcel extends AbstractSafeParcelable
{
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		SafeParcelWriter.finishObjectHeader(out, SafeParcelWriter.beginObjectHeader(out));
	}

	protected static <T> Parcelable.Creator<T> creator(Supplier<T> factory, IntFunction<T[]> arrays)
	{
		return new Parcelable.Creator<T>()
		{
			@Override
			public T createFromParcel(Parcel in)
			{
				int end = SafeParcelReader.validateObjectHeader(in);
				while (in.dataPosition() < end) {
					SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
				}
				SafeParcelReader.ensureAtEnd(in, end);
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
