package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SignInResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int j = parcel.ParcelReader.beginObject(in);
    // Fields missing from the parcel keep these values: version and result code 0, and a null
    // intent.
    int i = 0;
    int k = 0;
    Intent intent = null;
    while (in.dataPosition() < j) {
      int fieldId = parcel.ParcelReader.readHeader(in);
      // Field ids 1 to 3 must stay in step with the ids written by SignInResult.writeToParcel.
      switch (parcel.ParcelReader.getFieldId(fieldId)) {
        case 1: {
          i = parcel.ParcelReader.readInt(in, fieldId);
          break;
        }

        case 2: {
          k = parcel.ParcelReader.readInt(in, fieldId);
          break;
        }

        case 3:
          intent = parcel.ParcelReader.readParcelable(in, fieldId, Intent.CREATOR);
          break;

        default:
          parcel.ParcelReader.skipField(in, fieldId);
      }
    }
    parcel.ParcelReader.ensureAtEnd(in, j);
    return new SignInResult(i, k, intent);
  }

  @Override
  public final Object[] newArray(int i) {
    return new SignInResult[i];
  }
}
