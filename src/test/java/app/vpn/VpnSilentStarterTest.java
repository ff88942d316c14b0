/*
 * Checks VpnSilentStarter with and without VPN consent. With consent it connects the stored
 * profile and returns false. Without consent it starts the consent activity and returns true
 * without connecting.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.puresight.VpnControllActivity;

@RunWith(RobolectricTestRunner.class)
public class VpnSilentStarterTest {

	@Test
	public void connectsWithConsentElseOpensConsentScreen() throws Exception {
		VpnBinding.RecordingService vpn = VpnBinding.bind(true);
		VpnProfileHelper.setupProfile();
		ShadowVpnService.setPrepareResult(null);
		String uuid = VpnProfileHelper.getProfile().getUUID().toString();

		// The first start sends the profile UUID, asks for a password and carries no reconnect
		// flag.
		assertFalse(VpnSilentStarter.startVpnSilently());
		Bundle first = vpn.connects.get(0);
		assertEquals(uuid, first.getString("_uuid"));
		assertTrue(first.getBoolean("REQUIRES_PASSWORD"));
		assertFalse(first.containsKey("RECONNECT"));
		assertEquals(uuid, vpn.getProfile().getUUID().toString());
		// A second start while connected is sent as a reconnect.
		assertFalse(VpnSilentStarter.startVpnSilently());
		assertTrue(vpn.connects.get(1).getBoolean("RECONNECT"));

		// A non-null prepare intent means consent is still needed.
		ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(VpnSilentStarter.startVpnSilently());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(VpnControllActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("org.strongswan.android.action.START_PROFILE", next.getAction());
		// The consent path added no connect beyond the two earlier ones.
		assertEquals(2, vpn.connects.size());
	}
}
