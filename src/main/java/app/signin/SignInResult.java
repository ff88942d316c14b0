/*
 * Represents a sign-in result made of a version, an int result code and an optional Intent, and
 * turns the code into a Result status. SignInResultCreator restores the three fields written here
 * as ids 1 to 3.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable
    implements Result {
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

  final int version;

  private int resultCode;

  private Intent intent;

  public SignInResult() {
    // The no-argument form yields version 2, result code 0 and no Intent, so getStatus reports
    // success.
    this(2, 0, null);
  }

  SignInResult(int version, int resultCode, Intent intent) {
    this.version = version;
    this.resultCode = resultCode;
    this.intent = intent;
  }

  @Override
  public final Status getStatus() {
    // Only a result code of exactly zero maps to Status.RESULT_SUCCESS; every other code maps to Status.RESULT_INTERNAL_ERROR.
    return resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The header length is filled in after all three fields, so the reader can bound this object.
    int after = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeInt(dest, 1, version);
    SafeParcelWriter.writeInt(dest, 2, resultCode);
    // A null intent is omitted from the parcel because the last argument is false.
    SafeParcelWriter.writeParcelable(dest, 3, intent, flags, false);
    SafeParcelWriter.finishObjectHeader(dest, after);
  }
}
