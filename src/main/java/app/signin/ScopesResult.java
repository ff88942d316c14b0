/*
 * Holds a list of scope strings and a page token, reports a Result status and writes both values
 * as SafeParcel fields 1 and 2. ScopesResultCreator reads those same two fields back.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ScopesResult extends AbstractSafeParcelable
    implements Result {
  public static final Parcelable.Creator<ScopesResult> CREATOR = new ScopesResultCreator();

  private final List<String> scopes;

  private final String pageToken;

  public ScopesResult(List<String> scopes, String pageToken) {
    this.scopes = scopes;
    this.pageToken = pageToken;
  }

  @Override
  public final Status getStatus() {
    // The status depends only on the token. With a non-null pageToken it is success even if scopes
    // is null or empty; with a null pageToken it is an internal error.
    return pageToken != null ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int after = SafeParcelWriter.beginObjectHeader(dest);
    // With the last argument false, a null value is left out of the parcel, so the reader keeps
    // its null default.
    SafeParcelWriter.writeStringList(dest, 1, scopes, false);
    SafeParcelWriter.writeString(dest, 2, pageToken, false);
    SafeParcelWriter.finishObjectHeader(dest, after);
  }
}
