/*
 * Binder callback interface whose methods each take one decoded parcelable. WearableCallbacksStub
 * maps incoming transaction codes onto these methods, and WearableServiceProxy.registerCallbacks
 * hands an implementation to the remote service.
 */
package app.wearable;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public interface WearableCallbacks extends IInterface {
    void onAppInfo(AppInfoParcel appInfoParcel);

    void onBooleanPair(BooleanPairParcel booleanPairParcel);

    void onCertificate(CertificateParcel certificateParcel);

    void onChannelClosed(ChannelClosedEvent channelClosedEvent);

    void onChannelOpened(ChannelOpenedEvent channelOpenedEvent);

    void onConfig(ConfigParcel configParcel);

    void onConnectionInfo(ConnectionInfoParcel connectionInfo);

    void onDataChannel(DataChannelParcel dataChannel);

    /**
     * onDataEvent and onDataItem take the same DataItemParcel type. The stub tells them apart only
     * by transaction code: 16 for onDataEvent and 15 for onDataItem.
     */
    void onDataEvent(DataItemParcel dataItemParcel);

    void onDataHolder(DataHolder dataHolder);

    void onDataItem(DataItemParcel dataItemParcel);

    void onEvent(EventParcel eventParcel);

    /**
     * Has the same int-plus-descriptor shape as the objects that FileDescriptorInfoCreator builds
     * from fields 2 and 3.
     */
    void onFileDescriptor(com.google.android.gms.wearable.internal.FileDescriptorInfo fileDescriptorInfo);

    /**
     * Like onFileDescriptor, receives an int paired with a ParcelFileDescriptor, matching what
     * FileDescriptorResultCreator decodes.
     */
    void onFileDescriptorResult(com.google.android.gms.wearable.internal.FileDescriptorResult fileDescriptorResult);

    void onIntPair(IntPairParcel intPairParcel);

    void onMessage(MessageEvent messageEvent);

    void onMessageSent(MessageSentEvent messageSentEvent);

    void onNodeChanged(NodeChangedEvent nodeChangedEvent);

    void onNodeInfo(NodeInfoParcel nodeInfoParcel);

    void onPermission(PermissionParcel permissionParcel);

    void onPeerConnected(PeerConnectedEvent peerConnectedEvent);

    void onRequest(RequestParcel requestParcel);

    void onSettings(SettingsParcel settingsParcel);

    void onStatus(Status status);

    void onStatusResult(StatusResultParcel statusResultParcel);

    void onStorage(StorageParcel storageParcel);

    void onSubscription(SubscriptionParcel subscriptionParcel);

    void onSyncResult(SyncResultParcel syncResultParcel);

    /**
     * The argument pairs an int tag with a nested CapabilityInfo, which may be null if the sender
     * left that field out.
     */
    void onTaggedValue(TaggedValue taggedValue);

    void onTimedList(TimedListParcel timedListParcel);
}
