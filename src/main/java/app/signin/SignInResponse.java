package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class SignInResponse extends parcel.ParcelableBase {
  public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

  final int version;

  /**
   * This may be null when the parcel had no field 2, and likewise the connection info without
   * field 3.
   */
  private final ConnectionResult response;

  private final ResolveAccountResponse connectionInfo;

  SignInResponse(int version, ConnectionResult response, ResolveAccountResponse connectionInfo) {
    this.version = version;
    this.response = response;
    this.connectionInfo = connectionInfo;
  }

  public final ConnectionResult getResponse() {
    return response;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int after = parcel.ParcelWriter.beginObject(dest);
    // Field ids 1 to 3 are read back by SignInResponseCreator, so keep the two in step.
    parcel.ParcelWriter.writeInt(dest, 1, version);
    parcel.ParcelWriter.writeParcelable(dest, 2, response, flags, false);
    parcel.ParcelWriter.writeParcelable(dest, 3, connectionInfo, flags, false);
    parcel.ParcelWriter.endObject(dest, after);
  }

  public final ResolveAccountResponse getConnectionInfo() {
    return connectionInfo;
  }
}
