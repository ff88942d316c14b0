/*
 * Checks that PS_Launcher routes by the stored app state: each state opens one screen, and the
 * launcher finishes. State 100 is also reset to 0. State 102 must connect the VPN off the main
 * thread through a bound VpnStateService, and only then advance the state to 103 and open
 * usage-stats approval.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService;

import app.vpn.VpnBinding;
import app.vpn.VpnMonitor;
import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PS_LauncherTest {

	/**
	 * The state is stored before the activity is built, because the launcher chooses its target
	 * while being set up.
	 */
	private PS_Launcher launch(int state) {
		PuresightAPI.getInstance(RuntimeEnvironment.getApplication()).changeAppState(state);
		return Robolectric.buildActivity(PS_Launcher.class).setup().get();
	}

	/**
	 * Returns null when nothing was started, so a missing route fails the comparison instead of
	 * throwing.
	 */
	private static String next(PS_Launcher launcher) {
		Intent i = shadowOf(launcher).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void eachStateOpensItsScreen() {
		// Each row pairs a stored state with the screen it must open; 100 and 0 both lead to
		// account verification.
		Object[][] table = { { 100, IG_VerifayAccountActivity.class }, { 0, IG_VerifayAccountActivity.class },
				{ 103, IG_ApproveUsageStats.class }, { 104, LocationActivity.class }, { 105, IG_ApproveAccessibility.class },
				{ 107, BatteryOptimizationActivity.class }, { 111, PS_SpecialSettings.class }, { 4, IG_MainActivity.class } };
		for (Object[] row : table) {
			PS_Launcher launcher = launch((Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(), next(launcher));
			assertTrue(launcher.isFinishing());
		}
		// Launching with 100 must also leave the stored state at 0.
		launch(100);
		assertEquals(0, PuresightAPI.getInstance(RuntimeEnvironment.getApplication()).getAppState());
	}

	@Test
	public void loggedInStartsVpnOffMainThreadThenApprovesUsageStats() throws Exception {
		// the binding is made by the launcher's worker and delivered only when the main looper runs
		Field instance = VpnMonitor.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		VpnBinding.RecordingService vpn = Robolectric.buildService(VpnBinding.RecordingService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), VpnStateService.class), vpn.onBind(null));
		// A null prepare result means VPN consent is already given, so no consent screen
		// interrupts the launcher.
		ShadowVpnService.setPrepareResult(null);
		PS_Launcher launcher = launch(102);
		// Waits for the launcher to finish instead of asserting at once, since the connect runs on
		// a worker and is delivered through the main looper.
		StandIn.until(() -> launcher.isFinishing());
		// Exactly one connect: the state change and the next screen follow a single VPN start.
		assertEquals(1, vpn.connects.size());
		assertEquals(103, PuresightAPI.getInstance(launcher).getAppState());
		assertEquals(IG_ApproveUsageStats.class.getName(), next(launcher));
	}
}
