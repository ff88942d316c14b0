/*
 * Lazily creates one monitor that binds to VpnStateService through the application context, stores
 * the bound service and registers itself as a state listener once binding completes. Until
 * onServiceConnected runs, or after the connection is lost, service is null and the query and
 * action methods return 0 or false or do nothing. State and error codes are enum ordinals plus
 * one, so 0 always means no bound service. On each state change it restarts an attempt stuck at
 * UNREACHABLE while CONNECTING, resets the heartbeat timer on CONNECTED, and otherwise wakes
 * threads waiting on lock.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.puresight.AppUtils;
import org.strongswan.android.puresight.ServerRequests;

public class VpnMonitor implements VpnStateService.VpnStateListener
{
    private   static VpnMonitor      instance    = null;
    private   static String          logTag      = "VpnMonitor";
    private          Context            context     = null;
    public    static Object           lock        = new Object(); // notified on every VPN state change
    private          VpnStateService    service     = null;
    //------------------------------------------------------
    private VpnMonitor(Context context)
    {
        this.context = context;
        // bind to VPN service
        Intent service = new Intent(this.context, VpnStateService.class);
        // Binding is asynchronous: the constructor returns with service still null, and
        // BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(service, this.connection, Context.BIND_AUTO_CREATE);
    }

    public static VpnMonitor getInstance()
    {
        if (instance==null)
            instance=new VpnMonitor( StrongSwanApplication.getContext());
        return instance;
    }


    //-------------------------- Service state and actions

    public void disconnect()
    {
        if (this.service!=null){
            this.service.disconnect();
        }
    }

    public int getErrorStateCode()
    {
        int res = 0;
        if (this.service!=null){
            VpnStateService.ErrorState errorState = this.service.getErrorState();
            // Ordinals are shifted by one so that the first error constant reports 1 and 0 stays
            // reserved for no bound service.
            res = errorState.ordinal() + 1;
        }
        return res;
    }

    public VpnStateService getService() {
        return this.service;
    }

    public int getStateCode()
    {
        int res = 0;
        if (this.service!=null){
            VpnStateService.State state = this.service.getState();
            res = state.ordinal() + 1;
        }
        return res;
    }

    public boolean isActive()
    {
        if (this.service==null){
            return false;
        }
        // CONNECTING counts as active too, so VpnSilentStarter treats a connection in progress
        // like an established one when deciding on RECONNECT.
        return this.service.getState() == VpnStateService.State.CONNECTED ||
                this.service.getState() == VpnStateService.State.CONNECTING;
    }

    public void reconnect()
    {
        if (this.service!=null){
            this.service.reconnect();
        }
    }

    // ------------------------------------------ ServiceConnection

    private final ServiceConnection connection = new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName componentname, IBinder binder){
            // The cast relies on the binder being the service's local binder, which holds for a
            // binding inside the same process.
            VpnMonitor.this.service = ((VpnStateService.LocalBinder)binder).getService();
            // Listening starts only after service is set, because stateChanged dereferences
            // service without a null check.
            VpnMonitor.this.service.registerListener(VpnMonitor.this);

            AppUtils.logInfo(logTag,"CONNECTED TO VPN SERVICE\nSTATE --> "+VpnMonitor.this.service.getState().name());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentname){
            AppUtils.logError(logTag,"THE CONNECTION TO VPN SERVICE BEEN LOST");
            // Clearing the field makes the query methods fall back to 0 or false instead of
            // calling a service that is gone.
            VpnMonitor.this.service = null;
        }
    };

    // ----------------------------- VpnStateListener

    @Override
    public void stateChanged()
    {
        AppUtils.logInfo(logTag,"VPN STATE CHANGED --> "+this.service.getState().name());

        // This path returns early, so threads waiting on lock are not woken for this particular
        // change.
        if (this.service.getErrorState()==VpnStateService.ErrorState.UNREACHABLE &&
                this.service.getState()==VpnStateService.State.CONNECTING ) {
            AppUtils.logInfo(logTag,"stateChanged: disconnect & reconnect after UNREACHABLE ");
            this.service.disconnect();
            this.service.reconnect();
            return;
        }
        if (this.service.getState()==VpnStateService.State.CONNECTED) {
            // A CONNECTED state restarts the heartbeat timer before waiters are released.
            ServerRequests.getInstance(this.context).resetHeartBeatTimer();
        }
        // notifyAll must be called while holding the monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
