/*
 * Client-side Binder proxy for the wearable service. registerCallbacks sends a callback binder and
 * an AddListenerRequest in transaction 16.
 */
package app.wearable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.ParcelUtil;

public final class WearableServiceProxy extends BaseProxy {
    WearableServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.wearable.internal.IWearableService");
    }

    public final void registerCallbacks(WearableCallbacks callbacks, com.google.android.gms.wearable.internal.AddListenerRequest request) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The binder is written before the request, and the receiving side must read them in that
        // same order.
        ParcelUtil.writeBinder(parcel, callbacks);
        ParcelUtil.writeParcelable(parcel, request);
        sendTransaction(16, parcel);
    }
}
