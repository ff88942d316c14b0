package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = parcel.ParcelReader.beginObject(in);
    // Fields missing from the parcel keep these values: version and result code 0, and a null
    // intent.
    int version = 0;
    int resultCode = 0;
    Intent intent = null;
    while (in.dataPosition() < end) {
      int header = parcel.ParcelReader.readHeader(in);
      // Field ids 1 to 3 must stay in step with the ids written by SignInResult.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(header)) {
        case 1: {
          version = parcel.ParcelReader.readInt(in, header);
          break;
        }

        case 2: {
          resultCode = parcel.ParcelReader.readInt(in, header);
          break;
        }

        case 3:
          intent = parcel.ParcelReader.readParcelable(in, header, Intent.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, header);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, end);
    return new SignInResult(version, resultCode, intent);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInResult[size];
  }
}
