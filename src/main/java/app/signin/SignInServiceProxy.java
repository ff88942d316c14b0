package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.g_2;

public final class SignInServiceProxy extends d2.a_2 {
  SignInServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
  }

  /**
   * The order of the arguments written here, and the transaction codes 9, 12 and 7, form the
   * remote contract, so the service reads the arguments in this order.
   */
  public final void setClientConfig(g_2 clientConfig, int sessionId, boolean isResolved)
      throws RemoteException {
    Parcel data = d();
    d2.c_2.d(data, clientConfig);
    data.writeInt(sessionId);
    d2.c_2.a(data, isResolved);
    f(9, data);
  }

  public final void requestSessionInfo(AccountResult request, SignInCallbacks callback)
      throws RemoteException {
    Parcel data = d();
    d2.c_2.c(data, request);
    d2.c_2.d(data, callback);
    f(12, data);
  }

  public final void setSessionMode(int mode) throws RemoteException {
    Parcel data = d();
    data.writeInt(mode);
    f(7, data);
  }
}
