/*
 * Rebuilds an AccountResult from a parcel by walking its numbered SafeParcel fields until the
 * object's end offset.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    int version = 0;
    ResolveAccountRequest accountRequest = null;
    // Fields may come in any order. An id that never appears keeps its default, so version stays 0
    // and accountRequest stays null.
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          version = SafeParcelReader.readInt(in, header);
          break;

        case 2:
          accountRequest = SafeParcelReader.createParcelable(in, header, ResolveAccountRequest.CREATOR);
          break;

        default:
          // Unknown ids are skipped by their encoded length, so a parcel with extra fields still
          // parses.
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if reading did not stop exactly at the end offset from the header.
    SafeParcelReader.ensureAtEnd(in, end);
    return new AccountResult(version, accountRequest);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AccountResult[size];
  }
}
