/*
 * Checks VpnProfileHelper against the stored profile database. Setup stores a single profile with
 * fixed identity and settings. A second setup repairs a stale stored copy without adding a row,
 * and the update helpers rewrite the app list, MTU and remote id. Stale copies come from tamper,
 * which writes old values straight to the database.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.silknet.purechild.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.puresight.PureSightConfig;
import org.strongswan.android.puresight.PuresightAPI;

@RunWith(RobolectricTestRunner.class)
public class VpnProfileHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Set<String> set(String... items) {
		return new HashSet<>(Arrays.asList(items));
	}

	/**
	 * Selected apps are stored as one space-separated string.
	 */
	private static Set<String> apps(VpnProfile p) {
		return set(p.getSelectedApps().split(" "));
	}

	/** Stores the profile with another remote id and MTU, as an older version would have. */
	private void tamper(VpnProfile p) {
		p.setRemoteId("CN=old");
		p.setMTU(1500);
		// Writes directly through the data source, so only the helper calls under test can restore
		// the values.
		VpnProfileDataSource db = new VpnProfileDataSource(app).open();
		db.updateVpnProfile(p);
		db.close();
	}

	@Test
	public void setupStoresOneProfileAndHelpersUpdateIt() throws Exception {
		VpnBinding.RecordingService vpn = VpnBinding.bind(true);
		// A fake browser that handles http VIEW intents, which setup is expected to put in the
		// selected apps.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addCategory(Intent.CATEGORY_BROWSABLE);
		http.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
		// These static lists outlive a single test, so they are reset before use.
		PureSightConfig.pendingPackages.clear();
		PureSightConfig.knownPackages.clear();
		PureSightConfig.knownPackages.add("org.example.known");

		// Without a stored profile this update creates nothing.
		VpnProfileHelper.updateSelectedApps(set("org.example.app"), Collections.emptySet());
		assertFalse(VpnProfileHelper.hasProfile());

		VpnProfileHelper.setupProfile();
		VpnProfile p = VpnProfileHelper.getProfile();
		// Setup uses this same UUID each time, so repeated setups address one row, as the row
		// count below confirms.
		assertEquals("a061d140-d3f9-4db7-b2f8-32d6703f4618", p.getUUID().toString());
		assertEquals(app.getString(R.string.vpn_gateway_domain), p.getGateway());
		assertEquals(set("org.example.browser", "org.example.known"), apps(p));
		assertEquals(VpnProfile.SelectedAppsHandling.SELECTED_APPS_ONLY, p.getSelectedAppsHandling());
		assertEquals(1280, (int) p.getMTU());
		assertEquals(app.getResources().getInteger(R.integer.ps_brand_id) + "-" + PuresightAPI.getInstance(app).GetPureSightDeviceId(), p.getUsername());

		tamper(p);
		PureSightConfig.knownPackages.add("org.example.later");
		// A repeat setup repairs the remote id but does not add a package that became known only
		// after the first setup.
		VpnProfileHelper.setupProfile();
		p = VpnProfileHelper.getProfile();
		assertEquals("CN=*.vpn.example", p.getRemoteId());
		assertEquals(set("org.example.browser", "org.example.known"), apps(p));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("strongswan.db").getPath(), null, 0);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "vpnprofile"));
		db.close();

		// Connecting first makes the update below also reconnect, which gives the second recorded
		// connect.
		vpn.connect(VpnBinding.profileInfo(), true);
		VpnProfileHelper.updateSelectedApps(set("org.example.app"), Collections.emptySet());
		// The update replaces the browser with the given apps plus every known package, including
		// the later one.
		assertEquals(set("org.example.app", "org.example.known", "org.example.later"), apps(VpnProfileHelper.getProfile()));
		assertEquals(2, vpn.connects.size());

		tamper(VpnProfileHelper.getProfile());
		// Each helper repairs only its own field: the MTU back to 1280 and the remote id to the
		// expected subject.
		VpnProfileHelper.updateProfileMtu();
		VpnProfileHelper.updateCertificateSubject();
		p = VpnProfileHelper.getProfile();
		assertEquals(1280, (int) p.getMTU());
		assertEquals("CN=*.vpn.example", p.getRemoteId());
	}
}
