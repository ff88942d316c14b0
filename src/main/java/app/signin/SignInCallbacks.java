/*
 * Binder interface through which a SignInResponse is delivered to a listener.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
  void onSignInResponse(SignInResponse response);
}
