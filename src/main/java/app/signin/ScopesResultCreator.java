/*
 * Reconstructs a ScopesResult from a parcel. It reads field 1 as a string list and field 2 as a
 * string, and skips any other id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ScopesResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    // Both fields start as null. A parcel that omits the token therefore yields a result whose
    // getStatus is an internal error.
    ArrayList<String> scopes = null;
    String pageToken = null;
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          scopes = SafeParcelReader.createStringList(in, header);
          break;

        case 2:
          pageToken = SafeParcelReader.createString(in, header);
          break;

        default:
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if the read position is not exactly at the object's end.
    SafeParcelReader.ensureAtEnd(in, end);
    return new ScopesResult(scopes, pageToken);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ScopesResult[size];
  }
}
