// Stand-in for Play services' Status: a success and an internal error; the code travels as field 1.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Status extends AbstractSafeParcelable
{
	public static final Status RESULT_SUCCESS = new Status(0);
	public static final Status RESULT_INTERNAL_ERROR = new Status(8);
	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>()
	{
		@Override
		public Status createFromParcel(Parcel in)
		{
			int end = SafeParcelReader.validateObjectHeader(in);
			int code = 0;
			while (in.dataPosition() < end) {
				int header = SafeParcelReader.readHeader(in);
				if (SafeParcelReader.getFieldId(header) == 1) {
					code = SafeParcelReader.readInt(in, header);
				} else {
					SafeParcelReader.skipUnknownField(in, header);
				}
			}
			SafeParcelReader.ensureAtEnd(in, end);
			return new Status(code);
		}

		@Override
		public Status[] newArray(int size)
		{
			return new Status[size];
		}
	};

	private final int statusCode;

	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Writes only the code; Play services' Status also writes its message, PendingIntent and
		// connection result.
		int start = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, statusCode);
		SafeParcelWriter.finishObjectHeader(out, start);
	}
}
