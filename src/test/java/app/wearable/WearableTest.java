/*
 * Tests the wearable parcelables and binder classes, and supplies the copy, object and call
 * helpers that SignInTest imports. copy round-trips a parcel and insists on full reads and
 * identical rewrites, object frames raw SafeParcel fields as one object, and call builds
 * transaction data with an optional interface token. The tests check defaults for missing fields
 * and that each callbacks code reaches its own method. They also check that the data stub
 * dispatches its codes and wraps RPC callback binders, and that the service proxy sends code 16.
 */
package app.wearable;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.wearable.internal.AddListenerRequest;
import com.google.android.gms.wearable.internal.BlobParcel;
import com.google.android.gms.wearable.internal.FileDescriptorInfo;
import com.google.android.gms.wearable.internal.FileDescriptorResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WearableTest {
    static final String CALLBACKS = "com.google.android.gms.wearable.internal.IWearableCallbacks";

    /** Writes p, reads it back with its CREATOR, and checks that writing the copy gives the same bytes. */
    public static <T extends Parcelable> T copy(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel out = Parcel.obtain();
        p.writeToParcel(out, 0);
        // Rewinds so the CREATOR reads from the first byte written.
        out.setDataPosition(0);
        T back = creator.createFromParcel(out);
        // The CREATOR must consume exactly what writeToParcel produced.
        assertEquals(out.dataSize(), out.dataPosition());
        Parcel again = Parcel.obtain();
        back.writeToParcel(again, 0);
        // Writing the copy must give the same bytes, so no field is lost or changed on the way
        // back.
        assertArrayEquals(out.marshall(), again.marshall());
        return back;
    }

    public static Parcel object(Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        // beginObjectHeader returns the header's position, and finishObjectHeader uses it to fill
        // in the object's length once the fields are written, so a CREATOR knows where the object
        // ends.
        int start = SafeParcelWriter.beginObjectHeader(p);
        fields.accept(p);
        SafeParcelWriter.finishObjectHeader(p, start);
        // Rewinds so the parcel can go straight to a CREATOR.
        p.setDataPosition(0);
        return p;
    }

    public static Parcel call(String descriptor, Consumer<Parcel> args) {
        Parcel p = Parcel.obtain();
        // A null descriptor leaves out the token, for raw parcels and for stubs that read their
        // arguments without one.
        if (descriptor != null) {
            p.writeInterfaceToken(descriptor);
        }
        args.accept(p);
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void parcelsRoundTripSkipUnknownFieldsAndKeepDefaults() throws Exception {
        BooleanPairParcel bp = copy(new BooleanPairParcel(7, true), BooleanPairParcel.CREATOR);
        assertEquals(7, bp.level);
        assertTrue(bp.enabled);
        IntPairParcel ip = copy(new IntPairParcel(3, -4), IntPairParcel.CREATOR);
        assertEquals(-4, ip.secondValue);
        // A long shifted past 32 bits checks that the timestamp keeps its full width.
        TimedListParcel tl = copy(new TimedListParcel(2, 1L << 40, Arrays.asList(new TimedEntry(), new TimedEntry())), TimedListParcel.CREATOR);
        assertEquals(1L << 40, tl.timestamp);
        assertEquals(2, tl.entries.size());
        TaggedValue tv = copy(new TaggedValue(9, new CapabilityInfo("cap", Arrays.asList(new Capability()))), TaggedValue.CREATOR);
        assertEquals(9, tv.tag);
        // Only the prefix is compared, since each Capability prints with its identity hash.
        assertTrue(tv.capabilityData.toString().startsWith("CapabilityInfo{cap, [app.wearable.Capability@"));
        // CapabilityInfo compares by value, so a fresh copy equals the original.
        assertEquals(new CapabilityInfo("c", new ArrayList<>()), copy(new CapabilityInfo("c", new ArrayList<>()), CapabilityInfo.CREATOR));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fd");
        file.createNewFile();
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // A real file supplies a valid descriptor; the parcel is read once, without copy's byte
        // comparison.
        FileDescriptorInfo info = FileDescriptorInfo.CREATOR.createFromParcel(call(null, p -> new FileDescriptorInfo(5, fd).writeToParcel(p, 0)));
        assertEquals(5, info.destinationNodeId);
        assertNotNull(info.fd);
        // A null descriptor stays null through the round trip.
        FileDescriptorResult result = copy(new FileDescriptorResult(6, null), FileDescriptorResult.CREATOR);
        assertEquals(6, result.value);
        assertNull(result.fd);

        // Unknown ids 9 and 7 are skipped; field 2 is missing and stays 0.
        ip = IntPairParcel.CREATOR.createFromParcel(object(p -> {
            SafeParcelWriter.writeInt(p, 9, 5);
            SafeParcelWriter.writeString(p, 7, "x", false);
            SafeParcelWriter.writeInt(p, 3, 6);
        }));
        assertEquals(0, ip.firstValue);
        assertEquals(6, ip.secondValue);
        // A missing list field leaves entries null rather than empty.
        assertNull(TimedListParcel.CREATOR.createFromParcel(object(p -> SafeParcelWriter.writeInt(p, 2, 1))).entries);

        // CapabilityInfo needs both its name at id 2 and its list at id 3; with either one
        // missing, the CREATOR throws NullPointerException.
        assertThrows(NullPointerException.class, () -> CapabilityInfo.CREATOR.createFromParcel(object(p -> SafeParcelWriter.writeString(p, 2, "n", false))));
        assertThrows(NullPointerException.class, () -> CapabilityInfo.CREATOR.createFromParcel(object(p -> SafeParcelWriter.writeTypedList(p, 3, new ArrayList<Capability>(), false))));
    }

    @Test
    public void callbacksStubSendsEachCodeToItsOwnCallback() throws Exception {
        // Index = transaction code; "-" has no case.
        String[] names = ("-,-,onEvent,onChannelOpened,onDataChannel,onDataHolder,onAppInfo,onIntPair,onSubscription,onConfig,"
                + "onSettings,onStatus,onTimedList,onNodeChanged,onSyncResult,onDataItem,onDataEvent,onFileDescriptor,"
                + "onFileDescriptorResult,onConnectionInfo,onNodeInfo,-,onTaggedValue,onPermission,-,-,onMessageSent,"
                + "onChannelClosed,onBooleanPair,onStatusResult,onRequest,-,-,-,onMessage,onCertificate,onPeerConnected,onStorage,-").split(",");
        // The plain adapter's callbacks throw UnsupportedOperationException, so each code either
        // throws from its own method or returns false.
        WearableCallbacksAdapter adapter = new WearableCallbacksAdapter();
        for (int code = 0; code < names.length; code++) {
            Parcel reply = Parcel.obtain();
            try {
                // Only codes marked with a dash may return false without calling a callback.
                assertFalse(adapter.onTransact(code, call(CALLBACKS, p -> p.writeInt(0)), reply, 0));
                assertEquals("code " + code, "-", names[code]);
            } catch (UnsupportedOperationException e) {
                // The top stack frame names the callback that threw, which ties each code to its
                // own method.
                assertEquals(names[code], e.getStackTrace()[0].getMethodName());
            }
            // Neither path writes anything into the reply.
            assertEquals(0, reply.dataSize());
        }

        List<Object> got = new ArrayList<>();
        // Overrides three callbacks to record which one each transaction reaches.
        WearableCallbacksAdapter sub = new WearableCallbacksAdapter() {
            @Override
            public void onIntPair(IntPairParcel v) {
                got.add(v.firstValue);
            }

            @Override
            public void onDataItem(DataItemParcel v) {
                got.add("item");
            }

            @Override
            public void onDataEvent(DataItemParcel v) {
                got.add("event");
            }
        };
        Parcel reply = Parcel.obtain();
        // Code 7 unparcels the IntPairParcel and passes it to onIntPair; the reply must read as no
        // exception and be fully consumed.
        assertTrue(sub.transact(7, call(CALLBACKS, p -> binder.ParcelUtil.writeParcelable(p, new IntPairParcel(42, 1))), reply, 0));
        reply.readException();
        assertEquals(reply.dataSize(), reply.dataPosition());
        // Codes 15 and 16 carry the same parcel type but must reach different callbacks.
        for (int code : new int[] {15, 16}) {
            sub.transact(code, call(CALLBACKS, p -> binder.ParcelUtil.writeParcelable(p, new DataItemParcel())), Parcel.obtain(), 0);
        }
        assertEquals(Arrays.asList(42, "item", "event"), got);
    }

    @Test
    public void dataStubSendsCodesToCallbacksAndWrapsRemoteRpcCallback() throws Exception {
        List<Object> got = new ArrayList<>();
        WearableDataStub stub = new WearableDataStub() {
            public void onAddressed(Capability v) { got.add("addressed"); }
            public void onBlob(BlobParcel v) { got.add("blob"); }
            public void onCapability(Capability v) { got.add("capability"); }
            public void onCapabilityInfo(CapabilityInfo v) { got.add(v); }
            public void onCapabilityList(List<Capability> v) { got.add(v.size()); }
            public void onDataLoaded(DataHolder v) { got.add("data"); }
            public void onPayload(PayloadParcel v) { got.add("payload"); }
            public void onRpcCall(RpcRequest r, RpcResponseCallback c) { got.add(c); }
            public void onRpcRequest(RpcRequest v) { got.add("rpc"); }
            public void onSharedEvent(SharedEvent v) { got.add("shared"); }
        };
        // Indexed by code minus 1; the null at code 5 makes the loop write a typed list of two
        // Capability objects instead of one parcelable.
        Parcelable[] values = {new DataHolder(), new RpcRequest(), new Capability(), new Capability(), null, new BlobParcel(),
                new PayloadParcel(), new CapabilityInfo("i", new ArrayList<>()), new SharedEvent()};
        Parcel reply = Parcel.obtain();
        for (int code = 1; code <= 9; code++) {
            Parcelable v = values[code - 1];
            assertTrue(stub.transact(code, call(null, p -> {
                if (v == null) {
                    p.writeTypedList(Arrays.asList(new Capability(), new Capability()));
                } else {
                    binder.ParcelUtil.writeParcelable(p, v);
                }
            }), reply, 0));
        }
        // Code 5 delivers the list size 2, and code 8 delivers a CapabilityInfo equal to the one
        // written.
        assertEquals(Arrays.asList("data", "rpc", "addressed", "capability", 2, "blob", "payload", values[7], "shared"), got);

        got.clear();
        Binder local = new Binder();
        RpcResponseCallback localCallback = new RpcResponseCallback(local);
        local.attachInterface(localCallback, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
        Binder remote = new Binder();
        // Code 13 reads an RpcRequest and a callback binder. A null binder gives a null callback,
        // and a binder with the callback interface attached gives that same local object. Any
        // other binder is wrapped in a new RpcResponseCallback.
        for (IBinder b : new IBinder[] {null, local, remote}) {
            assertTrue(stub.transact(13, call(null, p -> {
                binder.ParcelUtil.writeParcelable(p, new RpcRequest());
                p.writeStrongBinder(b);
            }), reply, 0));
        }
        assertNull(got.get(0));
        assertSame(localCallback, got.get(1));
        assertSame(remote, ((RpcResponseCallback) got.get(2)).asBinder());
        // These codes are unhandled and return false.
        for (int code : new int[] {10, 11, 12, 14}) {
            assertFalse(stub.transact(code, call(null, p -> p.writeInt(0)), reply, 0));
        }
        // The reply, shared by every call above, stays empty, so the data stub writes no reply
        // even for handled codes.
        assertEquals(0, reply.dataSize());
    }

    @Test
    public void serviceProxyWritesTokenCallbacksAndRequest() throws Exception {
        List<Object> got = new ArrayList<>();
        // Checks the IWearableService token and records the code, the callbacks binder and whether
        // a request followed.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.wearable.internal.IWearableService");
                got.add(code);
                got.add(data.readStrongBinder());
                got.add(binder.ParcelUtil.readParcelable(data, AddListenerRequest.CREATOR) != null);
                reply.writeNoException();
                return true;
            }
        };
        WearableCallbacksAdapter callbacks = new WearableCallbacksAdapter();
        // Expected as code 16, with the adapter itself as the binder and a non-null request.
        new WearableServiceProxy(service).registerCallbacks(callbacks, new AddListenerRequest());
        assertEquals(Arrays.asList(16, callbacks, true), got);
    }
}
