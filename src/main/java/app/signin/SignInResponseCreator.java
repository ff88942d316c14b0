package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.n_2;

public final class SignInResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = v1.b_2.w(in);
    // These defaults are used when a field is missing: version 0, and null for the response and
    // the connection info.
    int i = 0;
    r1.a_2 response = null;
    n_2 connectionInfo = null;
    while (in.dataPosition() < j) {
      int fieldId = v1.b_2.p(in);
      // The cases must follow the ids written by SignInResponse.writeToParcel.
      switch (v1.b_2.k(fieldId)) {
        case 1:
          i = v1.b_2.r(in, fieldId);
          break;

        case 2:
          response = v1.b_2.d(in, fieldId, r1.a_2.CREATOR);
          break;

        case 3:
          connectionInfo = v1.b_2.d(in, fieldId, n_2.CREATOR);
          break;

        default:
          v1.b_2.v(in, fieldId);
      }
    }
    v1.b_2.j(in, j);
    return new SignInResponse(i, response, connectionInfo);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInResponse[i];
  }
}
