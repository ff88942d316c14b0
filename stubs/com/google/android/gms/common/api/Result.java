// Stand-in for Play services' Result: the outcome's Status.
package com.google.android.gms.common.api;

public interface Result
{
	Status getStatus();
}
