package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import u1.y_2;

public final class AccountResult extends parcel.ParcelableBase {
  public static final Parcelable.Creator<AccountResult> CREATOR = new AccountResultCreator();

  final int version;

  final y_2 accountRequest;

  /**
   * The constructor is package-private, so instances come from AccountResultCreator or from code
   * in this package.
   */
  AccountResult(int i, y_2 accountRequest) {
    this.version = i;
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
