/*
 * Receives incoming sign-in callback transactions and maps each transaction code to the
 * parcelables it carries. Only code 8 is handed on, through onSignInResponse. Every recognized
 * code gets an exception-free reply, and unrecognized codes are reported as unhandled.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends binder.BaseStub
    implements SignInCallbacks {
  public SignInCallbacksStub() {
    // This descriptor must match the interface token the remote sender writes, or the transaction
    // does not match this stub.
    super("com.google.android.gms.signin.internal.ISignInCallbacks");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 3: {
        // The parcelables must be read in the order the sender wrote them: a ConnectionResult,
        // then a SignInResult.
        ConnectionResult connectionResult = binder.ParcelUtil.readParcelable(data, ConnectionResult.CREATOR);
        SignInResult result = binder.ParcelUtil.readParcelable(data, SignInResult.CREATOR);
        break;
      }

      case 4:
      case 6: {
        Status status = binder.ParcelUtil.readParcelable(data, Status.CREATOR);
        break;
      }

      case 7: {
        Status status = binder.ParcelUtil.readParcelable(data, Status.CREATOR);
        GoogleSignInAccount account = binder.ParcelUtil.readParcelable(data, GoogleSignInAccount.CREATOR);
        break;
      }
      case 8: {
        SignInResponse response = binder.ParcelUtil.readParcelable(data, SignInResponse.CREATOR);
        // This is the only code whose data is handed on, to the subclass's onSignInResponse.
        onSignInResponse(response);
        break;
      }
      case 9: {
        ScopesResult scopesResult = binder.ParcelUtil.readParcelable(data, ScopesResult.CREATOR);
        break;
      }

      default:
        // Returning false reports the code as unhandled, and no reply is written.
        return false;
    }
    // This marks the reply as having no exception, so the caller's exception check passes, for
    // every code from 3 to 9 listed above.
    reply.writeNoException();
    return true;
  }
}
