// Stand-in for Play services' wearable file-descriptor info: an int (field 2) and a file descriptor (field 3).
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.FileDescriptorInfoCreator;

public final class FileDescriptorInfo extends AbstractSafeParcelable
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
		int start = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 2, destinationNodeId);
		SafeParcelWriter.writeParcelable(out, 3, fd, flags, false);
		SafeParcelWriter.finishObjectHeader(out, start);
	}
}
