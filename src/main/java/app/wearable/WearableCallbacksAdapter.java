/*
 * Gives every WearableCallbacks method a body that throws UnsupportedOperationException, so a
 * subclass overrides only the callbacks it handles. WearableCallbacksStub dispatches each incoming
 * transaction straight to these methods. A transaction whose callback is not overridden therefore
 * ends in that exception inside the dispatch. Methods marked final cannot be overridden, so their
 * transactions throw for every subclass.
 */
package app.wearable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public class WearableCallbacksAdapter extends WearableCallbacksStub {
    @Override
    public void onAppInfo(AppInfoParcel appInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final and deprecated: transaction 28 decodes a BooleanPairParcel and then always throws
     * here, whatever the subclass does.
     */
    @Override
    @Deprecated
    public final void onBooleanPair(BooleanPairParcel result) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so a certificate delivered by transaction 35 can never reach subclass code.
     */
    @Override
    public final void onCertificate(CertificateParcel certificateParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overridable; the stub routes transaction 27 here.
     */
    @Override
    public void onChannelClosed(ChannelClosedEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onChannelOpened(ChannelOpenedEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onConnectionInfo(ConnectionInfoParcel connection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataChannel(DataChannelParcel dataChannel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Overriding this does not cover onDataItem. Codes 16 and 15 are routed separately even though
     * both carry a DataItemParcel.
     */
    @Override
    public void onDataEvent(DataItemParcel dataItemParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataHolder(DataHolder dataHolder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDataItem(DataItemParcel dataItemParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 2 reaches this body and throws for every subclass.
     */
    @Override
    public final void onEvent(EventParcel eventParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFileDescriptor(com.google.android.gms.wearable.internal.FileDescriptorInfo fileDescriptorInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onFileDescriptorResult(com.google.android.gms.wearable.internal.FileDescriptorResult fileDescriptorResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onIntPair(IntPairParcel intPairParcel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; messages delivered by transaction 34 always end in the exception.
     */
    @Override
    public final void onMessage(MessageEvent event) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onMessageSent(MessageSentEvent event) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 13 decodes a NodeChangedEvent and then throws here.
     */
    @Override
    public final void onNodeChanged(NodeChangedEvent nodeChangedEvent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onNodeInfo(NodeInfoParcel nodeInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPermission(PermissionParcel permission) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 36 always throws here.
     */
    @Override
    public final void onPeerConnected(PeerConnectedEvent peerConnectedEvent) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 30 always throws here after decoding the request.
     */
    @Override
    public final void onRequest(RequestParcel requestParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSettings(SettingsParcel settings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStorage(StorageParcel storageParcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatus(Status status) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 29 always throws here.
     */
    @Override
    public final void onStatusResult(StatusResultParcel statusResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSubscription(SubscriptionParcel subscription) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSyncResult(SyncResultParcel syncResult) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onTaggedValue(TaggedValue taggedValue) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final; transaction 12 decodes a TimedListParcel and then throws here.
     */
    @Override
    public final void onTimedList(TimedListParcel timedList) {
        throw new UnsupportedOperationException();
    }

    /**
     * Declared last but dispatched for transaction 9; subclasses may override it.
     */
    @Override
    public void onConfig(ConfigParcel config) {
        throw new UnsupportedOperationException();
    }
}
