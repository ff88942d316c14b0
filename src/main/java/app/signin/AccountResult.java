package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

public final class AccountResult extends parcel.ParcelableBase {
  public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

  final int version;

  final ResolveAccountRequest accountRequest;

  /**
   * The constructor is package-private, so instances come from AccountResultCreator or from code
   * in this package.
   */
  AccountResult(int version, ResolveAccountRequest accountRequest) {
    this.version = version;
    this.accountRequest = accountRequest;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int after = parcel.ParcelWriter.beginObject(dest);
    // Field 1 holds the version and field 2 the request, matching the creator.
    parcel.ParcelWriter.writeInt(dest, 1, version);
    parcel.ParcelWriter.writeParcelable(dest, 2, accountRequest, flags, false);
    parcel.ParcelWriter.endObject(dest, after);
  }
}
