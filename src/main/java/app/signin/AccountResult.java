package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import u1.y_2;

public final class AccountResult extends v1.a_2 {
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
    int after = v1.c_2.a(dest);
    // Field 1 holds the version and field 2 the request, matching the creator.
    v1.c_2.j(dest, 1, version);
    v1.c_2.m(dest, 2, accountRequest, flags, false);
    v1.c_2.b(dest, after);
  }
}
