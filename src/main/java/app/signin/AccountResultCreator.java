package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import u1.y_2;

public final class AccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = parcel.ParcelReader.beginObject(in);
    // A parcel without field 1 gives version 0; one without field 2 gives a null request.
    int i = 0;
    y_2 accountRequest = null;
    while (in.dataPosition() < j) {
      int fieldId = parcel.ParcelReader.readHeader(in);
      switch (parcel.ParcelReader.getFieldId(fieldId)) {
        case 1:
          i = parcel.ParcelReader.readInt(in, fieldId);
          break;

        case 2:
          accountRequest = parcel.ParcelReader.readParcelable(in, fieldId, y_2.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, fieldId);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, j);
    return new AccountResult(i, accountRequest);
  }

  @Override
  public final Object[] newArray(int i) {
    return new AccountResult[i];
  }
}
