// Stand-in for Play services' Status: a success and an internal error; the code travels as field 1.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class Status extends ParcelableBase
{
	public static final Status RESULT_SUCCESS = new Status(0);
	public static final Status RESULT_INTERNAL_ERROR = new Status(8);
	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>()
	{
		@Override
		public Status createFromParcel(Parcel in)
		{
			int end = ParcelReader.beginObject(in);
			int code = 0;
			while (in.dataPosition() < end) {
				int header = ParcelReader.readHeader(in);
				if (ParcelReader.getFieldId(header) == 1) {
					code = ParcelReader.readInt(in, header);
				} else {
					ParcelReader.skipField(in, header);
				}
			}
			ParcelReader.ensureAtEnd(in, end);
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
		int start = ParcelWriter.beginObject(out);
		ParcelWriter.writeInt(out, 1, statusCode);
		ParcelWriter.endObject(out, start);
	}
}
