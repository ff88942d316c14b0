/*
 * Checks VpnMonitor's state codes, activity flag and heartbeat against a bound recording service.
 * It also checks that an unreachable error makes the monitor reconnect.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;
import org.strongswan.android.puresight.ServerRequests;

@RunWith(RobolectricTestRunner.class)
public class VpnMonitorTest {

	@Test
	public void codesAreZeroWithoutService() throws Exception {
		// An unbindable service leaves the monitor with no service and every code at 0.
		VpnBinding.bind(false);
		VpnMonitor m = VpnMonitor.getInstance();
		assertNull(m.getService());
		assertEquals(0, m.getStateCode());
		assertEquals(0, m.getErrorStateCode());
		assertFalse(m.isActive());
	}

	@Test
	public void followsServiceStateAndReconnectsWhenUnreachable() throws Exception {
		VpnBinding.RecordingService vpn = VpnBinding.bind(true);
		VpnMonitor m = VpnMonitor.getInstance();
		assertEquals(1, m.getStateCode());
		assertEquals(1, m.getErrorStateCode());
		// Parks a thread on VpnMonitor.lock first; it ends only if the connect below notifies that
		// lock.
		Thread waiting = VpnBinding.waiter(VpnMonitor.lock);
		// Moves the clock on before connecting, so the heartbeat must be stamped at the current
		// time, not at a starting value.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		vpn.connect(VpnBinding.profileInfo(), true);
		waiting.join(5000);
		assertFalse(waiting.isAlive());
		Field heartBeat = ServerRequests.class.getDeclaredField("lastHeartBeat");
		heartBeat.setAccessible(true);
		assertEquals(SystemClock.elapsedRealtime(), heartBeat.get(ServerRequests.getInstance(null)));
		assertEquals(3, m.getStateCode());
		assertTrue(m.isActive());
		// isActive holds while connected or connecting, but not while disconnecting.
		vpn.setState(State.DISCONNECTING);
		assertFalse(m.isActive());
		vpn.setState(State.CONNECTING);
		assertTrue(m.isActive());

		// The unreachable error triggers one more connect, which brings the state back to
		// connected and the error code back to 1.
		vpn.setError(ErrorState.UNREACHABLE, 0, 0);
		assertEquals(2, vpn.connects.size());
		assertEquals(State.CONNECTED, vpn.getState());
		assertEquals(1, m.getErrorStateCode());
	}
}
