package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

public final class SignInResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = parcel.ParcelReader.beginObject(in);
    // These defaults are used when a field is missing: version 0, and null for the response and
    // the connection info.
    int i = 0;
    r1.a_2 response = null;
    n_2 connectionInfo = null;
    while (in.dataPosition() < j) {
      int fieldId = parcel.ParcelReader.readHeader(in);
      // The cases must follow the ids written by SignInResponse.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(fieldId)) {
        case 1:
          i = parcel.ParcelReader.readInt(in, fieldId);
          break;

        case 2:
          response = parcel.ParcelReader.readParcelable(in, fieldId, r1.a_2.CREATOR);
          break;

        case 3:
          connectionInfo = parcel.ParcelReader.readParcelable(in, fieldId, n_2.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, fieldId);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, j);
    return new SignInResponse(i, response, connectionInfo);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInResponse[i];
  }
}
