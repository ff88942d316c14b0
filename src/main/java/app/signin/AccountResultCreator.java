package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;

public final class AccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = parcel.ParcelReader.beginObject(in);
    // A parcel without field 1 gives version 0; one without field 2 gives a null request.
    int version = 0;
    ResolveAccountRequest accountRequest = null;
    while (in.dataPosition() < end) {
      int header = parcel.ParcelReader.readHeader(in);
      switch (parcel.ParcelReader.getFieldId(header)) {
        case 1:
          version = parcel.ParcelReader.readInt(in, header);
          break;

        case 2:
          accountRequest = parcel.ParcelReader.readParcelable(in, header, ResolveAccountRequest.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, header);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, end);
    return new AccountResult(version, accountRequest);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AccountResult[size];
  }
}
