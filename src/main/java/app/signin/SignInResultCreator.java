package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = v1.b_2.w(in);
    // Fields missing from the parcel keep these values: version and result code 0, and a null
    // intent.
    int i = 0;
    int k = 0;
    Intent intent = null;
    while (in.dataPosition() < j) {
      int fieldId = v1.b_2.p(in);
      // Field ids 1 to 3 must stay in step with the ids written by SignInResult.writeToParcel.
      switch (v1.b_2.k(fieldId)) {
        case 1: {
          i = v1.b_2.r(in, fieldId);
          break;
        }

        case 2: {
          k = v1.b_2.r(in, fieldId);
          break;
        }

        case 3:
          intent = v1.b_2.d(in, fieldId, Intent.CREATOR);
          break;

        default:
          v1.b_2.v(in, fieldId);
      }
    }
    v1.b_2.j(in, j);
    return new SignInResult(i, k, intent);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInResult[i];
  }
}
