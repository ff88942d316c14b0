// Stand-in for Play services' SafeParcelReader: reads what SafeParcelWriter writes, field by field.
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

public final class SafeParcelReader
{
	private SafeParcelReader()
	{
	}

	public static int readHeader(Parcel in)
	{
		return in.readInt();
	}

	public static int getFieldId(int header)
	{
		return header & 0xFFFF;
	}

	private static int readSize(Parcel in, int header)
	{
		return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : in.readInt();
	}

	public static void skipUnknownField(Parcel in, int header)
	{
		int size = readSize(in, header);
		in.setDataPosition(in.dataPosition() + size);
	}

	public static int validateObjectHeader(Parcel in)
	{
		int header = readHeader(in);
		int size = readSize(in, header);
		int start = in.dataPosition();
		if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER) {
			// Throws BadParcelableException where Play services' reader throws its own
			// SafeParcelReader.ParseException; ensureAtEnd does the same.
			throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
		}
		int end = start + size;
		if (end < start || end > in.dataSize()) {
			throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
		}
		return end;
	}

	public static void ensureAtEnd(Parcel in, int end)
	{
		if (in.dataPosition() != end) {
			throw new BadParcelableException("Overread allowed size end=" + end);
		}
	}

	public static int readInt(Parcel in, int header)
	{
		// The size is read but not checked; Play services throws when an int field's size is not
		// 4, and a long field's not 8.
		readSize(in, header);
		return in.readInt();
	}

	public static boolean readBoolean(Parcel in, int header)
	{
		return readInt(in, header) != 0;
	}

	public static long readLong(Parcel in, int header)
	{
		readSize(in, header);
		return in.readLong();
	}

	/**
	 * Reads a variable-length field with the given reader and moves past it; an empty field is null.
	 */
	private static <T> T readField(Parcel in, int header, Function<Parcel, T> reader)
	{
		int size = readSize(in, header);
		int start = in.dataPosition();
		if (size == 0) {
			return null;
		}
		T value = reader.apply(in);
		in.setDataPosition(start + size);
		return value;
	}

	public static String createString(Parcel in, int header)
	{
		return readField(in, header, Parcel::readString);
	}

	public static ArrayList<String> createStringList(Parcel in, int header)
	{
		return readField(in, header, Parcel::createStringArrayList);
	}

	public static <T> ArrayList<T> createTypedList(Parcel in, int header, Parcelable.Creator<T> creator)
	{
		return readField(in, header, parcel -> parcel.createTypedArrayList(creator));
	}

	public static <T> T createParcelable(Parcel in, int header, Parcelable.Creator<T> creator)
	{
		return readField(in, header, creator::createFromParcel);
	}
}
