/*
 * Binder callback interface for data, capability and RPC results. WearableDataStub decodes each
 * incoming transaction and calls one of these methods.
 */
package app.wearable;

import android.os.IInterface;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

public interface WearableDataCallbacks extends IInterface {
    void onAddressed(Capability capability);

    void onBlob(com.google.android.gms.wearable.internal.BlobParcel blob);

    void onCapability(Capability capability);

    void onCapabilityInfo(CapabilityInfo capabilityInfo);

    void onCapabilityList(List<Capability> list);

    void onDataLoaded(DataHolder dataHolder);

    void onPayload(PayloadParcel payload);

    /**
     * Carries a reply channel along with the request. The callback is null when the sender passed
     * no binder.
     */
    void onRpcCall(RpcRequest rpcRequest, RpcResponseCallback rpcResponseCallback);

    void onRpcRequest(RpcRequest rpcRequest);

    void onSharedEvent(SharedEvent sharedEvent);
}
