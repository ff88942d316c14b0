package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScopesResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = parcel.ParcelReader.beginObject(in);
    // A missing field stays null, so the list and the token may both be null.
    ArrayList<String> scopes = null;
    String pageToken = null;
    while (in.dataPosition() < end) {
      int header = parcel.ParcelReader.readHeader(in);
      // The cases follow the ids written by ScopesResult.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(header)) {
        case 1:
          scopes = parcel.ParcelReader.readStringList(in, header);
          break;

        case 2:
          pageToken = parcel.ParcelReader.readString(in, header);
          break;

        default:
          parcel.ParcelReader.skipField(in, header);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, end);
    return new ScopesResult(scopes, pageToken);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ScopesResult[size];
  }
}
