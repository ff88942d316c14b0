/*
 * Carries the outcome of a sign-in step as a version, a ConnectionResult and a
 * ResolveAccountResponse. It serializes them as SafeParcel fields 1 to 3, and
 * SignInResponseCreator decodes those same ids. The two getters expose the fields exactly as they
 * were decoded, so either may be null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

  final int version;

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
    // The header placeholder is written first and its length filled in last, so the fields between
    // them are bounded for the reader.
    int after = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, version);
    // The false argument leaves out a null field entirely, so after a round trip it is null again.
    SafeParcelWriter.writeParcelable(dest, 2, response, flags, false);
    SafeParcelWriter.writeParcelable(dest, 3, connectionInfo, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, after);
  }

  public final ResolveAccountResponse getConnectionInfo() {
    return connectionInfo;
  }
}
