// Stand-in for Play services' Preconditions: i is the non-null check.
package com.google.android.gms.common.internal;

public final class h_2
{
	private h_2()
	{
	}

	public static <T> T i(T reference)
	{
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}
}
