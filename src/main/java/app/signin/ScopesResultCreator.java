package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScopesResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = parcel.ParcelReader.beginObject(in);
    // A missing field stays null, so the list and the token may both be null.
    ArrayList<String> list = null;
    String str = null;
    while (in.dataPosition() < j) {
      int fieldId = parcel.ParcelReader.readHeader(in);
      // The cases follow the ids written by ScopesResult.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(fieldId)) {
        case 1:
          list = parcel.ParcelReader.readStringList(in, fieldId);
          break;

        case 2:
          str = parcel.ParcelReader.readString(in, fieldId);
          break;

        default:
          parcel.ParcelReader.skipField(in, fieldId);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, j);
    return new ScopesResult(list, str);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ScopesResult[i];
  }
}
