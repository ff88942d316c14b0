/*
 * Rebuilds a SignInResult from its SafeParcel fields: version, result code and an Intent read
 * through Intent.CREATOR.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    int version = 0;
    // A missing field 2 leaves resultCode at 0, which getStatus treats as success.
    int resultCode = 0;
    Intent intent = null;
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1: {
          version = SafeParcelReader.readInt(in, header);
          break;
        }

        case 2: {
          resultCode = SafeParcelReader.readInt(in, header);
          break;
        }

        case 3:
          intent = SafeParcelReader.createParcelable(in, header, Intent.CREATOR);
          break;

        default:
          // Ids other than 1, 2 and 3 are skipped by their length rather than rejected.
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if the fields did not consume exactly up to the end offset.
    SafeParcelReader.ensureAtEnd(in, end);
    return new SignInResult(version, resultCode, intent);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SignInResult[size];
  }
}
