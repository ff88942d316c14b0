/*
 * Exercises the sign-in parcelables and binder classes under Robolectric, reusing the copy, object
 * and call helpers from WearableTest. The first test round-trips each parcel and pins how result
 * codes and tokens map to a Status. The second hands a SignInServiceProxy a fake Binder that
 * records the transaction code and arguments in the order it reads them. The third drives a
 * SignInCallbacksStub with one prepared data parcel per code and checks that only code 8 reaches
 * onSignInResponse.
 */
package app.signin;

import static app.wearable.WearableTest.call;
import static app.wearable.WearableTest.copy;
import static app.wearable.WearableTest.object;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import binder.ParcelUtil;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Interface token that call() writes ahead of the arguments for every callbacks transaction
     * below.
     */
    static final String CALLBACKS = "com.google.android.gms.signin.internal.ISignInCallbacks";

    @Test
    public void parcelsRoundTripAndResultsGiveTheirStatus() {
        // copy also asserts that every byte is consumed and that rewriting the copy gives
        // identical bytes, so each line here checks both directions.
        AccountResult account = copy(new AccountResult(1, new ResolveAccountRequest()), AccountResult.CREATOR);
        assertEquals(1, account.version);
        assertNotNull(account.accountRequest);
        SignInResponse response = copy(new SignInResponse(1, new ConnectionResult(), null), SignInResponse.CREATOR);
        assertNotNull(response.getResponse());
        assertNull(response.getConnectionInfo());
        // Result code 0 gives RESULT_SUCCESS, and -1 on the line after gives
        // RESULT_INTERNAL_ERROR; the intent plays no part in the status.
        SignInResult result = copy(new SignInResult(2, 0, new Intent("go")), SignInResult.CREATOR);
        assertEquals(2, result.version);
        assertSame(Status.RESULT_SUCCESS, result.getStatus());
        assertSame(Status.RESULT_INTERNAL_ERROR, copy(new SignInResult(2, -1, null), SignInResult.CREATOR).getStatus());
        // ScopesResult status follows only whether the token is null: the list may be null, and
        // any non-null token still counts as success.
        assertSame(Status.RESULT_SUCCESS, copy(new ScopesResult(Arrays.asList("a", "b"), "tok"), ScopesResult.CREATOR).getStatus());
        assertSame(Status.RESULT_SUCCESS, new ScopesResult(null, "").getStatus());
        assertSame(Status.RESULT_INTERNAL_ERROR, new ScopesResult(Arrays.asList("a"), null).getStatus());

        // Unknown id 7 is skipped; the missing result code stays 0 and the missing token null.
        SignInResult partial = SignInResult.CREATOR.createFromParcel(object(p -> {
            SafeParcelWriter.writeString(p, 7, "x", false);
            // Field id 1 is the version, and it is found even though it follows the unknown field.
            SafeParcelWriter.writeInt(p, 1, 2);
        }));
        assertEquals(2, partial.version);
        assertSame(Status.RESULT_SUCCESS, partial.getStatus());
        // Only the list at id 1 is present, so the token stays null and the status is an internal
        // error.
        assertSame(Status.RESULT_INTERNAL_ERROR, ScopesResult.CREATOR.createFromParcel(object(p -> SafeParcelWriter.writeStringList(p, 1, Arrays.asList("s"), false))).getStatus());
    }

    @Test
    public void serviceProxyWritesCodeTokenAndArgumentsInOrder() throws Exception {
        List<Object> got = new ArrayList<>();
        // Checks the ISignInService token, then records the code and each argument in read order,
        // so the final list pins both call order and argument layout.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                got.add(code);
                if (code == 9) {
                    got.add(data.readStrongBinder());
                    got.add(data.readInt());
                    got.add(data.readInt());
                } else if (code == 12) {
                    got.add(ParcelUtil.readParcelable(data, AccountResult.CREATOR).version);
                    got.add(data.readStrongBinder());
                } else {
                    got.add(data.readInt());
                }
                reply.writeNoException();
                return true;
            }
        };
        Binder accessor = new Binder();
        // The accessor's only method returns the bare Binder, which the proxy writes as a strong
        // binder; reading it back in-process yields the same object.
        IAccountAccessor config = () -> accessor;
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            public void onSignInResponse(SignInResponse r) {
            }
        };
        SignInServiceProxy proxy = new SignInServiceProxy(service);
        // Expected as code 9 carrying the accessor binder, the int 4 and the boolean written as 1.
        proxy.setClientConfig(config, 4, true);
        // Expected as code 12 carrying the AccountResult, seen through its version 3, then the
        // callbacks stub as a binder.
        proxy.requestSessionInfo(new AccountResult(3, null), callbacks);
        // Expected as code 7 carrying the single int 2.
        proxy.setSessionMode(2);
        assertEquals(Arrays.asList(9, accessor, 4, 1, 12, 3, callbacks, 7, 2), got);
    }

    @Test
    public void callbacksStubReadsEachCodeAndHandsCode8On() throws Exception {
        List<SignInResponse> got = new ArrayList<>();
        // Only onSignInResponse is overridden; every other code is handled inside the stub itself.
        SignInCallbacksStub stub = new SignInCallbacksStub() {
            public void onSignInResponse(SignInResponse r) {
                got.add(r);
            }
        };
        Parcel[] calls = {
            call(CALLBACKS, p -> {
                ParcelUtil.writeParcelable(p, new ConnectionResult());
                ParcelUtil.writeParcelable(p, new SignInResult());
            }),
            call(CALLBACKS, p -> ParcelUtil.writeParcelable(p, Status.RESULT_INTERNAL_ERROR)),
            call(CALLBACKS, p -> ParcelUtil.writeParcelable(p, Status.RESULT_SUCCESS)),
            call(CALLBACKS, p -> {
                ParcelUtil.writeParcelable(p, Status.RESULT_SUCCESS);
                ParcelUtil.writeParcelable(p, new GoogleSignInAccount());
            }),
            call(CALLBACKS, p -> ParcelUtil.writeParcelable(p, new SignInResponse(1, null, new ResolveAccountResponse()))),
            call(CALLBACKS, p -> ParcelUtil.writeParcelable(p, new ScopesResult(null, "t"))),
        };
        // Each code pairs with the call at the same index; code 8 is the SignInResponse call, the
        // only one that reaches onSignInResponse.
        int[] codes = {3, 4, 6, 7, 8, 9};
        for (int i = 0; i < codes.length; i++) {
            Parcel reply = Parcel.obtain();
            assertTrue(stub.transact(codes[i], calls[i], reply, 0));
            // The stub must read every argument byte for its code, leaving nothing unread.
            assertEquals(calls[i].dataSize(), calls[i].dataPosition());
            // Throws if the stub reported an exception in the reply.
            reply.readException();
        }
        assertEquals(1, got.size());
        assertNotNull(got.get(0).getConnectionInfo());
        Parcel reply = Parcel.obtain();
        // Code 5 is unhandled: transact returns false and the reply is left empty.
        assertFalse(stub.transact(5, call(CALLBACKS, p -> p.writeInt(0)), reply, 0));
        assertEquals(0, reply.dataSize());
    }
}
