package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

public final class SignInResponse extends v1.a_2 {
  public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

  final int version;

  /**
   * This may be null when the parcel had no field 2, and likewise the connection info without
   * field 3.
   */
  private final r1.a_2 response;

  private final n_2 connectionInfo;

  SignInResponse(int i, r1.a_2 response, n_2 connectionInfo) {
    this.version = i;
    this.response = response;
    this.connectionInfo = connectionInfo;
  }

  public final r1.a_2 getResponse() {
    return response;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int after = v1.c_2.a(dest);
    // Field ids 1 to 3 are read back by SignInResponseCreator, so keep the two in step.
    v1.c_2.j(dest, 1, version);
    v1.c_2.m(dest, 2, response, flags, false);
    v1.c_2.m(dest, 3, connectionInfo, flags, false);
    v1.c_2.b(dest, after);
  }

  public final n_2 getConnectionInfo() {
    return connectionInfo;
  }
}
