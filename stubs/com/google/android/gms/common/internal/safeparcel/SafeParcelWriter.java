// Stand-in for Play services' SafeParcelWriter: each field is a header (id and size) and its value; an object is a header holding its length.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class SafeParcelWriter
{
	static final int OBJECT_HEADER = 0x4F45;

	private SafeParcelWriter()
	{
	}

	private static void writeHeader(Parcel out, int id, int size)
	{
		out.writeInt(size << 16 | id);
	}

	private static int beginField(Parcel out, int id)
	{
		out.writeInt(0xFFFF0000 | id);
		out.writeInt(0);
		return out.dataPosition();
	}

	private static void endField(Parcel out, int start)
	{
		int end = out.dataPosition();
		out.setDataPosition(start - 4);
		out.writeInt(end - start);
		out.setDataPosition(end);
	}

	/**
	 * A null value is left out, or written as an empty field when writeNull is set; true when null.
	 */
	private static boolean skipNull(Parcel out, int id, Object value, boolean writeNull)
	{
		if (value == null && writeNull) {
			writeHeader(out, id, 0);
		}
		return value == null;
	}

	public static int beginObjectHeader(Parcel out)
	{
		return beginField(out, OBJECT_HEADER);
	}

	public static void finishObjectHeader(Parcel out, int start)
	{
		endField(out, start);
	}

	public static void writeInt(Parcel out, int id, int value)
	{
		writeHeader(out, id, 4);
		out.writeInt(value);
	}

	public static void writeBoolean(Parcel out, int id, boolean value)
	{
		writeHeader(out, id, 4);
		out.writeInt(value ? 1 : 0);
	}

	public static void writeLong(Parcel out, int id, long value)
	{
		writeHeader(out, id, 8);
		out.writeLong(value);
	}

	public static void writeString(Parcel out, int id, String value, boolean writeNull)
	{
		if (skipNull(out, id, value, writeNull)) {
			return;
		}
		int start = beginField(out, id);
		out.writeString(value);
		endField(out, start);
	}

	public static void writeStringList(Parcel out, int id, List<String> value, boolean writeNull)
	{
		if (skipNull(out, id, value, writeNull)) {
			return;
		}
		int start = beginField(out, id);
		out.writeStringList(value);
		endField(out, start);
	}

	public static <T extends Parcelable> void writeTypedList(Parcel out, int id, List<T> value, boolean writeNull)
	{
		if (skipNull(out, id, value, writeNull)) {
			return;
		}
		int start = beginField(out, id);
		out.writeTypedList(value);
		endField(out, start);
	}

	public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull)
	{
		if (skipNull(out, id, value, writeNull)) {
			return;
		}
		int start = beginField(out, id);
		value.writeToParcel(out, flags);
		endField(out, start);
	}
}
