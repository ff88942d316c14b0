package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends parcel.ParcelableBase
    implements s1.f_2 {
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

  final int version;

  private int resultCode;

  private Intent intent;

  /**
   * A default instance has version 2, result code 0 and no intent.
   */
  public SignInResult() {
    this(2, 0, null);
  }

  SignInResult(int i, int j, Intent intent) {
    this.version = i;
    this.resultCode = j;
    this.intent = intent;
  }

  @Override
  public final Status t() {
    // Only a result code of exactly zero maps to Status.g; every other code maps to Status.j.
    return resultCode == 0 ? Status.g : Status.j;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int after = parcel.ParcelWriter.beginObject(dest);
    parcel.ParcelWriter.writeInt(dest, 1, version);
    parcel.ParcelWriter.writeInt(dest, 2, resultCode);
    parcel.ParcelWriter.writeParcelable(dest, 3, intent, flags, false);
    parcel.ParcelWriter.endObject(dest, after);
  }
}
