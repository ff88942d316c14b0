/*
 * Creates, reads and edits one stored VPN profile identified by a fixed UUID, opening a new
 * VpnProfileDataSource and closing it around each operation. setupProfile builds the full profile
 * or refreshes an existing one, the update methods change selected fields only when the profile
 * exists, and getProfile or hasProfile read it back. calculateMtu scans the network interfaces for
 * logging but returns 1280, or 1200 when the scan throws. updateSelectedApps also asks VpnMonitor
 * to reconnect after saving.
 */
package app.vpn;

import android.text.TextUtils;

import com.silknet.purechild.R;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.puresight.PureSightConfig;
import org.strongswan.android.puresight.AppUtils;
import org.strongswan.android.puresight.PuresightAPI;

public class VpnProfileHelper {
    /**
     * Example: interfaces reporting 1500 and 1400 log "Calculated MTU: 1400" and still return
     * 1280; on an exception the 1200 fallback returns before that log line.
     */
    public static int calculateMtu(){
        // smallest MTU of all network interfaces; only logged, a fixed MTU is returned
        int      mtu;

        // Starting high lets the first interface's MTU replace it; with no interfaces at all,
        // 65536 is what gets logged.
        mtu = 65536; // .. so we start with a very large value
        try{
            // Any exception during the scan, such as a SocketException from getMTU, leaves the
            // loop for the catch and its 1200 result.
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ){
                NetworkInterface intf = (interfaces.nextElement());
                mtu = Math.min(mtu,intf.getMTU());
            }
        }
        catch(Exception ex){
            mtu = 1200;
            AppUtils.logException("VpnProfileHelper","Error while getting network MTU, will use 1200 as default", ex);
            return mtu;
        }

        AppUtils.logInfo("VpnProfileHelper","Calculated MTU: " + mtu + " Final setting is: 1280");
        mtu = 1280;
        return mtu;
    }


    public static VpnProfile getProfile(){
        VpnProfileDataSource dataSource = new VpnProfileDataSource( StrongSwanApplication.getContext());
        dataSource.open();
        // Null means no profile with this UUID is stored, which hasProfile turns into false.
        VpnProfile p = dataSource.getVpnProfile("a061d140-d3f9-4db7-b2f8-32d6703f4618");
        dataSource.close();
        return p;
    }

    public static boolean hasProfile(){
        return  getProfile() != null;
    }

    public static void setupProfile() {
        PuresightAPI api = PuresightAPI.getInstance(StrongSwanApplication.getContext());
        boolean addProfile =false;
        VpnProfileDataSource dataSource = new VpnProfileDataSource( StrongSwanApplication.getContext());
        dataSource.open();
        VpnProfile p = dataSource.getVpnProfile("a061d140-d3f9-4db7-b2f8-32d6703f4618");
        // The app list is built only for a new profile, so rerunning setup keeps an existing
        // profile's selection.
        if (p==null){
            addProfile=true;
            p= new VpnProfile();
            AppUtils.updateBrowsersList( StrongSwanApplication.getContext());
            // The set removes packages present in both lists; they are joined with spaces, e.g.
            // "a.b c.d", in HashSet iteration order.
            Set<String> selectedApps = new HashSet<String>();
            selectedApps.addAll(PureSightConfig.pendingPackages);
            selectedApps.addAll(PureSightConfig.knownPackages);
            p.setSelectedApps(TextUtils.join(" ", selectedApps));
            p.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);
        }
        // The UUID equals the lookup key, so later getVpnProfile calls find this profile.
        p.setUUID(UUID.fromString("a061d140-d3f9-4db7-b2f8-32d6703f4618"));
        p.setName("ExampleVpn");
        p.setVpnType(VpnType.fromIdentifier("eap-radius"));
        p.setGateway(StrongSwanApplication.getContext().getString(R.string.vpn_gateway_domain));
        p.setCertificateAlias(null);
        p.setRemoteId("CN=*.vpn.example");
        // The MTU is recomputed on every setup, giving 1280 unless the interface scan fails.
        p.setMTU(VpnProfileHelper.calculateMtu());
        // Example: brand id "7" and device id "abc" give the username "7-abc".
        p.setUsername( api.GetBrandId()+"-"+api.GetPureSightDeviceId() );
        p.setPassword("<vpn-password>");
        p.setSplitTunneling(3);
        // A new profile is inserted and an existing one updated, so a second call never adds
        // a duplicate.
        if (addProfile) {
            dataSource.insertProfile(p);
        }
        else {
            dataSource.updateVpnProfile(p);
        }
        dataSource.close();
    }

    public static void updateProfileMtu(){
        VpnProfileDataSource dataSource = new VpnProfileDataSource( StrongSwanApplication.getContext());
        dataSource.open();
        VpnProfile p = dataSource.getVpnProfile("a061d140-d3f9-4db7-b2f8-32d6703f4618");
        // A missing profile makes this a no-op, but the data source is still closed.
        if (p!=null){
            p.setMTU(VpnProfileHelper.calculateMtu());
            dataSource.updateVpnProfile(p);
        }
        dataSource.close();
    }

    public static void updateSelectedApps(Set<String> selectedApps, Set<String> unselectedApps)
    {
        VpnProfileDataSource dataSource = new VpnProfileDataSource( StrongSwanApplication.getContext());
        dataSource.open();
        VpnProfile p = dataSource.getVpnProfile("a061d140-d3f9-4db7-b2f8-32d6703f4618");
        if (p!=null){
            // Copying keeps the caller's set unchanged by the addAll below.
            selectedApps = new HashSet<String>(selectedApps);

            // Known packages are always kept; unlike setupProfile, pending packages are not added
            // here.
            selectedApps.addAll(PureSightConfig.knownPackages);

            p.setSelectedApps(TextUtils.join(" ", selectedApps));
            p.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY);
            dataSource.updateVpnProfile(p);
            // Reconnecting does nothing while VpnMonitor has no bound service.
            VpnMonitor.getInstance().reconnect();
        }
        dataSource.close();
    }

    public static void updateCertificateSubject(){
        VpnProfileDataSource dataSource = new VpnProfileDataSource(StrongSwanApplication.getContext());
        dataSource.open();
        VpnProfile p = dataSource.getVpnProfile("a061d140-d3f9-4db7-b2f8-32d6703f4618");
        // The write happens only when the stored remote id differs, so an up-to-date profile is
        // left untouched.
        if (p!=null && !p.getRemoteId().equals("CN=*.vpn.example")){
            p.setRemoteId("CN=*.vpn.example");
            dataSource.updateVpnProfile(p);
        }
        dataSource.close();
    }
}
