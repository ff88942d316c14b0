/*
 * Wraps a remote binder in BaseProxy under the IRpcResponseCallback interface descriptor; no
 * transaction methods are declared on it.
 */
package app.wearable;

import android.os.IBinder;

import binder.BaseProxy;

/**
 * The proxy for a remote IRpcResponseCallback binder.
 */
public class RpcResponseCallback extends BaseProxy {
    public RpcResponseCallback(IBinder remote) {
        super(remote, "com.google.android.gms.wearable.internal.IRpcResponseCallback");
    }
}
