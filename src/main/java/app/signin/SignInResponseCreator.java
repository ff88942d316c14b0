/*
 * Decodes a SignInResponse, taking field 1 as an int and fields 2 and 3 as parcelables through
 * their CREATORs.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    int version = 0;
    ConnectionResult response = null;
    ResolveAccountResponse connectionInfo = null;
    // The loop stops at the header's end offset. Ids that are absent keep their defaults: version
    // 0 and null objects.
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          version = SafeParcelReader.readInt(in, header);
          break;

        case 2:
          response = SafeParcelReader.createParcelable(in, header, ConnectionResult.CREATOR);
          break;

        case 3:
          connectionInfo = SafeParcelReader.createParcelable(in, header, ResolveAccountResponse.CREATOR);
          break;

        default:
          // Unrecognized ids are skipped by their length, so newer writers that add fields can
          // still be read.
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Fails if the cursor did not land exactly on the end offset.
    SafeParcelReader.ensureAtEnd(in, end);
    return new SignInResponse(version, response, connectionInfo);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInResponse[size];
  }
}
