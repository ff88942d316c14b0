package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import u1.y_2;

public final class AccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = v1.b_2.w(in);
    // A parcel without field 1 gives version 0; one without field 2 gives a null request.
    int i = 0;
    y_2 accountRequest = null;
    while (in.dataPosition() < j) {
      int fieldId = v1.b_2.p(in);
      switch (v1.b_2.k(fieldId)) {
        case 1:
          i = v1.b_2.r(in, fieldId);
          break;

        case 2:
          accountRequest = v1.b_2.d(in, fieldId, y_2.CREATOR);
          break;

        default:
          v1.b_2.v(in, fieldId);
      }
    }
    v1.b_2.j(in, j);
    return new AccountResult(i, accountRequest);
  }

  @Override
  public final Object[] newArray(int i) {
    return new AccountResult[i];
  }
}
