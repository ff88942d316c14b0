// Stand-in for Play services' wearable file-descriptor result: an int (field 2) and a file descriptor (field 3).
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.wearable.FileDescriptorResultCreator;

public final class FileDescriptorResult extends AbstractSafeParcelable
{
	public static final Parcelable.Creator<FileDescriptorResult> CREATOR = new FileDescriptorResultCreator();
	public final int value;
	public final ParcelFileDescriptor fd;

	public FileDescriptorResult(int value, ParcelFileDescriptor fd)
	{
		this.value = value;
		this.fd = fd;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		int start = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 2, value);
		SafeParcelWriter.writeParcelable(out, 3, fd, flags, false);
		SafeParcelWriter.finishObjectHeader(out, start);
	}
}
