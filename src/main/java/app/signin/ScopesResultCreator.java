package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScopesResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = v1.b_2.w(in);
    // A missing field stays null, so the list and the token may both be null.
    ArrayList<String> list = null;
    String str = null;
    while (in.dataPosition() < j) {
      int fieldId = v1.b_2.p(in);
      // The cases follow the ids written by ScopesResult.writeToParcel.
      switch (v1.b_2.k(fieldId)) {
        case 1:
          list = v1.b_2.g(in, fieldId);
          break;

        case 2:
          str = v1.b_2.e(in, fieldId);
          break;

        default:
          v1.b_2.v(in, fieldId);
      }
    }
    v1.b_2.j(in, j);
    return new ScopesResult(list, str);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ScopesResult[i];
  }
}
