package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

public final class SignInResponse extends parcel.ParcelableBase {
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
    int after = parcel.ParcelWriter.beginObject(dest);
    // Field ids 1 to 3 are read back by SignInResponseCreator, so keep the two in step.
    parcel.ParcelWriter.writeInt(dest, 1, version);
    parcel.ParcelWriter.writeParcelable(dest, 2, response, flags, false);
    parcel.ParcelWriter.writeParcelable(dest, 3, connectionInfo, flags, false);
    parcel.ParcelWriter.endObject(dest, after);
  }

  public final n_2 getConnectionInfo() {
    return connectionInfo;
  }
}
