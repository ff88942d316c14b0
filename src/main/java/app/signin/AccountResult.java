/*
 * Carries a version number and a ResolveAccountRequest across processes in SafeParcelable form.
 * AccountResultCreator reads back the numbered fields written here.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountResult extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

  final int version;

  final ResolveAccountRequest accountRequest;

  AccountResult(int version, ResolveAccountRequest accountRequest) {
    this.version = version;
    this.accountRequest = accountRequest;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // beginObjectHeader reserves a header and returns its position, and finishObjectHeader then
    // fills in the total length, so the reader's validateObjectHeader can find where this object
    // ends.
    int after = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, version);
    // Field ids 1 and 2 must stay in step with the case labels in AccountResultCreator.
    SafeParcelWriter.writeParcelable(dest, 2, accountRequest, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, after);
  }
}
