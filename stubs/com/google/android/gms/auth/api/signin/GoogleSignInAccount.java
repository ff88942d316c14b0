// Stand-in for Play services' GoogleSignInAccount (handed through; no field read here).
package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.EmptyParcel;

/**
 * Parcels no fields, unlike Play services' GoogleSignInAccount, which carries the account's id and
 * email.
 */
public class GoogleSignInAccount extends EmptyParcel
{
	public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = creator(GoogleSignInAccount::new, GoogleSignInAccount[]::new);
}
