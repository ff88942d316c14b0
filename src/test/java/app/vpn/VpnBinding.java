/*
 * Test helpers shared by the VPN tests. bind resets the VpnMonitor singleton and either wires its
 * binding to a recording service or makes binding fail. profileInfo builds a connect bundle, and
 * waiter parks a thread on a lock. Tests call bind before any other VpnMonitor use, so they see a
 * monitor tied to this run's service.
 */
package app.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.VpnStateService;

/** Gives each test a fresh VpnMonitor, bound (as Android binds) to a VPN state service that records its connects. */
public class VpnBinding {

	public static class RecordingService extends VpnStateService {
		public final List<Bundle> connects = new ArrayList<>();

		@Override
		public void connect(Bundle profileInfo, boolean fromScratch) {
			// Recorded before delegating, so connects made by the monitor itself, such as
			// reconnects, are counted too.
			connects.add(profileInfo);
			super.connect(profileInfo, fromScratch);
		}
	}

	/** Null and never bound when the service is not available. */
	public static RecordingService bind(boolean available) throws Exception {
		// Clearing the static instance forces getInstance below to build a new monitor that binds
		// again.
		Field instance = VpnMonitor.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = new ComponentName(app, VpnStateService.class);
		RecordingService service = null;
		// When available, Robolectric hands this service's binder to bindService for the
		// component; otherwise the component is declared unbindable, so binding fails.
		if (available) {
			service = Robolectric.buildService(RecordingService.class).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
		} else
			shadowOf(app).declareComponentUnbindable(name);
		VpnMonitor.getInstance();
		// Runs the main looper so the queued binding result reaches the monitor before bind
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	public static Bundle profileInfo() {
		Bundle b = new Bundle();
		b.putString("_uuid", UUID.randomUUID().toString());
		return b;
	}

	/** A thread waiting on the lock; it ends once the lock is notified. */
	public static Thread waiter(Object lock) {
		Thread t = new Thread(() -> {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		});
		t.start();
		// Spins until the thread is actually waiting, so a notify sent later cannot be missed.
		while (t.getState() != Thread.State.WAITING)
			Thread.yield();
		return t;
	}
}
