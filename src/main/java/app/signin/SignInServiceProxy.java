/*
 * Sends sign-in service calls over an IBinder. Each method fills a parcel from obtainParcel() in a
 * fixed order and sends it under a numeric transaction code, and that order and code must match
 * what the remote service expects.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IAccountAccessor;

public final class SignInServiceProxy extends binder.BaseProxy {
  SignInServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
  }

  public final void setClientConfig(IAccountAccessor clientConfig, int sessionId, boolean isResolved)
      throws RemoteException {
    Parcel data = obtainParcel();
    // The write order is binder, int, boolean; the receiving side must read in that same order.
    binder.ParcelUtil.writeBinder(data, clientConfig);
    data.writeInt(sessionId);
    binder.ParcelUtil.writeBoolean(data, isResolved);
    // Transaction codes 9, 12 and 7 identify these three calls to the service.
    sendTransaction(9, data);
  }

  public final void requestSessionInfo(AccountResult request, SignInCallbacks callback)
      throws RemoteException {
    Parcel data = obtainParcel();
    binder.ParcelUtil.writeParcelable(data, request);
    // The callback is sent as a binder, so the service can call back into it with transactions
    // such as the ones SignInCallbacksStub handles.
    binder.ParcelUtil.writeBinder(data, callback);
    sendTransaction(12, data);
  }

  public final void setSessionMode(int mode) throws RemoteException {
    Parcel data = obtainParcel();
    data.writeInt(mode);
    sendTransaction(7, data);
  }
}
