/*
 * Dispatches incoming Binder transactions to WearableDataCallbacks. Codes 1 to 9 each decode one
 * argument, code 13 decodes an RpcRequest plus a reply binder, and any other code returns false.
 * Unlike WearableCallbacksStub, it writes nothing to the reply parcel and passes a null descriptor
 * to BaseStub.
 */
package app.wearable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import binder.BaseStub;
import binder.ParcelUtil;

public abstract class WearableDataStub extends BaseStub implements WearableDataCallbacks {
    @Override // binder.BaseStub
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1:
                onDataLoaded(ParcelUtil.readParcelable(in, DataHolder.CREATOR));
                break;
            case 2:
                onRpcRequest(ParcelUtil.readParcelable(in, RpcRequest.CREATOR));
                break;
            case 3:
                onAddressed(ParcelUtil.readParcelable(in, Capability.CREATOR));
                break;
            case 4:
                onCapability(ParcelUtil.readParcelable(in, Capability.CREATOR));
                break;
            case 5:
                // The list is read with the platform's createTypedArrayList rather than through
                // ParcelUtil, so the sender must write it in the matching writeTypedList format.
                onCapabilityList(in.createTypedArrayList(Capability.CREATOR));
                break;
            case 6:
                onBlob(ParcelUtil.readParcelable(in, com.google.android.gms.wearable.internal.BlobParcel.CREATOR));
                break;
            case 7:
                onPayload(ParcelUtil.readParcelable(in, PayloadParcel.CREATOR));
                break;
            case 8:
                onCapabilityInfo(ParcelUtil.readParcelable(in, CapabilityInfo.CREATOR));
                break;
            case 9:
                onSharedEvent(ParcelUtil.readParcelable(in, SharedEvent.CREATOR));
                break;
            default:
                // Code 13 sits in a nested switch; any code other than 1 to 9 and 13 returns
                // false.
                switch (code) {
                    case 13:
                        RpcRequest request = ParcelUtil.readParcelable(in, RpcRequest.CREATOR);
                        RpcResponseCallback callback = null;
                        IBinder binder = in.readStrongBinder();
                        // A null binder leaves the callback null, and onRpcCall is still invoked
                        // with it.
                        if (binder != null) {
                            // Use the local callback if present, else wrap the remote binder
                            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                            // If the local interface is missing or of another type, the instanceof
                            // test fails and the raw binder is wrapped.
                            callback = iInterface instanceof RpcResponseCallback ? (RpcResponseCallback) iInterface : new RpcResponseCallback(binder);
                        }
                        onRpcCall(request, callback);
                        break;
                    default:
                        return false;
                }
        }
        // Handled codes return true without writing any reply data to out.
        return true;
    }

    /**
     * Protected, so only subclasses that implement the callbacks can be created; they all share
     * the null descriptor.
     */
    protected WearableDataStub() {
        super(null);
    }
}
