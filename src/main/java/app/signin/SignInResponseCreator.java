package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class SignInResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = parcel.ParcelReader.beginObject(in);
    // These defaults are used when a field is missing: version 0, and null for the response and
    // the connection info.
    int version = 0;
    ConnectionResult response = null;
    ResolveAccountResponse connectionInfo = null;
    while (in.dataPosition() < end) {
      int header = parcel.ParcelReader.readHeader(in);
      // The cases must follow the ids written by SignInResponse.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(header)) {
        case 1:
          version = parcel.ParcelReader.readInt(in, header);
          break;

        case 2:
          response = parcel.ParcelReader.readParcelable(in, header, ConnectionResult.CREATOR);
          break;

        case 3:
          connectionInfo = parcel.ParcelReader.readParcelable(in, header, ResolveAccountResponse.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, header);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, end);
    return new SignInResponse(version, response, connectionInfo);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInResponse[size];
  }
}
