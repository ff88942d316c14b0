/*
 * Receives incoming Binder transactions for the callback interface, decodes the single parcelable
 * each one carries, and calls the matching WearableCallbacks method, which a subclass such as
 * WearableCallbacksAdapter supplies. The sender fixes the transaction codes, so renumbering a case
 * sends data to the wrong callback or to none. Handled codes write a no-exception reply and return
 * true. Unknown codes return false without touching the reply.
 */
package app.wearable;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import binder.BaseStub;
import binder.ParcelUtil;

public abstract class WearableCallbacksStub extends BaseStub implements WearableCallbacks {
    public WearableCallbacksStub() {
        // The interface descriptor handed to BaseStub. WearableDataStub passes null here instead.
        super("com.google.android.gms.wearable.internal.IWearableCallbacks");
    }

    @Override // binder.BaseStub
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Each case decodes one argument with the CREATOR of the callback's parameter type.
        // SafeParcel objects are parsed by field id, so a mismatched creator would fill the wrong
        // fields or fail at ensureAtEnd.
        switch (code) {
            // The codes are not contiguous: 1, 21, 24, 25 and 31 to 33, as well as anything above
            // 37, have no case and fall to default.
            case 2:
                onEvent(ParcelUtil.readParcelable(in, EventParcel.CREATOR));
                break;
            case 3:
                onChannelOpened(ParcelUtil.readParcelable(in, ChannelOpenedEvent.CREATOR));
                break;
            case 4:
                onDataChannel(ParcelUtil.readParcelable(in, DataChannelParcel.CREATOR));
                break;
            case 5:
                onDataHolder(ParcelUtil.readParcelable(in, DataHolder.CREATOR));
                break;
            case 6:
                onAppInfo(ParcelUtil.readParcelable(in, AppInfoParcel.CREATOR));
                break;
            case 7:
                onIntPair(ParcelUtil.readParcelable(in, IntPairParcel.CREATOR));
                break;
            case 8:
                onSubscription(ParcelUtil.readParcelable(in, SubscriptionParcel.CREATOR));
                break;
            case 9:
                onConfig(ParcelUtil.readParcelable(in, ConfigParcel.CREATOR));
                break;
            case 10:
                onSettings(ParcelUtil.readParcelable(in, SettingsParcel.CREATOR));
                break;
            case 11:
                onStatus(ParcelUtil.readParcelable(in, Status.CREATOR));
                break;
            case 12:
                onTimedList(ParcelUtil.readParcelable(in, TimedListParcel.CREATOR));
                break;
            case 13:
                onNodeChanged(ParcelUtil.readParcelable(in, NodeChangedEvent.CREATOR));
                break;
            case 14:
                onSyncResult(ParcelUtil.readParcelable(in, SyncResultParcel.CREATOR));
                break;
            case 15:
                // Codes 15 and 16 both decode a DataItemParcel; only the code decides between
                // onDataItem and onDataEvent.
                onDataItem(ParcelUtil.readParcelable(in, DataItemParcel.CREATOR));
                break;
            case 16:
                onDataEvent(ParcelUtil.readParcelable(in, DataItemParcel.CREATOR));
                break;
            case 17:
                onFileDescriptor(ParcelUtil.readParcelable(in, com.google.android.gms.wearable.internal.FileDescriptorInfo.CREATOR));
                break;
            case 18:
                onFileDescriptorResult(ParcelUtil.readParcelable(in, com.google.android.gms.wearable.internal.FileDescriptorResult.CREATOR));
                break;
            case 19:
                onConnectionInfo(ParcelUtil.readParcelable(in, ConnectionInfoParcel.CREATOR));
                break;
            case 20:
                onNodeInfo(ParcelUtil.readParcelable(in, NodeInfoParcel.CREATOR));
                break;
            case 22:
                onTaggedValue(ParcelUtil.readParcelable(in, TaggedValue.CREATOR));
                break;
            case 23:
                onPermission(ParcelUtil.readParcelable(in, PermissionParcel.CREATOR));
                break;
            case 26:
                onMessageSent(ParcelUtil.readParcelable(in, MessageSentEvent.CREATOR));
                break;
            case 27:
                onChannelClosed(ParcelUtil.readParcelable(in, ChannelClosedEvent.CREATOR));
                break;
            case 28:
                // Code 28 reaches onBooleanPair, which WearableCallbacksAdapter declares final and
                // which always throws there.
                onBooleanPair(ParcelUtil.readParcelable(in, BooleanPairParcel.CREATOR));
                break;
            case 29:
                onStatusResult(ParcelUtil.readParcelable(in, StatusResultParcel.CREATOR));
                break;
            case 30:
                onRequest(ParcelUtil.readParcelable(in, RequestParcel.CREATOR));
                break;
            case 34:
                onMessage(ParcelUtil.readParcelable(in, MessageEvent.CREATOR));
                break;
            case 35:
                onCertificate(ParcelUtil.readParcelable(in, CertificateParcel.CREATOR));
                break;
            case 36:
                onPeerConnected(ParcelUtil.readParcelable(in, PeerConnectedEvent.CREATOR));
                break;
            case 37:
                onStorage(ParcelUtil.readParcelable(in, StorageParcel.CREATOR));
                break;
            default:
                // Unrecognised codes return before writeNoException, so nothing is written to the
                // reply.
                return false;
        }
        // Written only after the callback returns normally. If the callback throws, this line and
        // the return are skipped.
        out.writeNoException();
        return true;
    }
}
