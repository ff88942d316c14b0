/*
 * Starts the stored VPN profile without user interface when possible: startVpnSilently packs the
 * profile's fields into a Bundle, and startProfile hands it to the bound VpnStateService once
 * VpnService.prepare reports consent is already granted. If consent is still needed or prepare
 * throws, it launches VpnControllActivity with the START_PROFILE action instead. The result is
 * true for that fallback and false for a silent start.
 */
package app.vpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.SystemClock;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.puresight.AppUtils;
import org.strongswan.android.puresight.VpnControllActivity;

public class VpnSilentStarter
{

    private static boolean startProfile(Bundle b)
    {
        boolean exit =true;
        try{
            // prepare returns null when the app already holds VPN consent and an Intent when the
            // user must still approve.
            Intent intent = VpnService.prepare( StrongSwanApplication.getContext());
            if (intent==null)
            { // app is already prepared
                // Waits in 100 ms steps, with no upper bound, until VpnMonitor's binding has set
                // the service.
                while ( VpnMonitor.getInstance().getService()==null) {
                    SystemClock.sleep(100);
                }
                VpnMonitor.getInstance().getService().connect(b, true);
                // exit is cleared only after connect returns without throwing; an exception there
                // also leads to the activity fallback.
                exit=false;
            }
        }
        catch (Exception ex){
            AppUtils.logException("VpnSilentStarter","VpnService.prepare",ex);
            // -> fall thru
        }
        if (exit){ // fall back to the full activity
            StrongSwanApplication.getContext().startActivity(new Intent(StrongSwanApplication.getContext(), VpnControllActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setAction("org.strongswan.android.action.START_PROFILE")
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addCategory(Intent.CATEGORY_LAUNCHER));
        }
        return exit;
    }

    public static boolean startVpnSilently(){
        VpnMonitor monitor = VpnMonitor.getInstance();
        VpnProfile profile =VpnProfileHelper.getProfile();
        Bundle bundle = new Bundle();
        bundle.putString("_uuid", profile.getUUID().toString());
        bundle.putString("username", profile.getUsername());
        bundle.putString("password", profile.getPassword());
        bundle.putBoolean("REQUIRES_PASSWORD", profile.getVpnType().has(VpnType.Feature.USER_PASS));
        bundle.putString("PROFILE_NAME", profile.getName());
        // RECONNECT is set only while a session is active, and is true when that session already
        // runs this same profile.
        if (monitor.isActive())
            bundle.putBoolean("RECONNECT",monitor.getService().getProfile().getUUID().equals(profile.getUUID()));
        return startProfile(bundle);
    }
}
