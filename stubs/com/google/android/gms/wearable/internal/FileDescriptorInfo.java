// Stand-in for Play services' wearable file-descriptor info: an int (field 2) and a file descriptor (field 3).
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import app.wearable.FileDescriptorInfoCreator;
import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class FileDescriptorInfo extends ParcelableBase
{
	public static final Parcelable.Creator<FileDescriptorInfo> CREATOR = new FileDescriptorInfoCreator();
	public final int destinationNodeId;
	public final ParcelFileDescriptor fd;

	public FileDescriptorInfo(int destinationNodeId, ParcelFileDescriptor fd)
	{
		this.destinationNodeId = destinationNodeId;
		this.fd = fd;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		int start = ParcelWriter.beginObject(out);
		ParcelWriter.writeInt(out, 2, destinationNodeId);
		ParcelWriter.writeParcelable(out, 3, fd, flags, false);
		ParcelWriter.endObject(out, start);
	}
}
