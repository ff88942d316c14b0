/*
 * Drives PsNotificationHelper through VPN states by binding a recording VPN service, connecting
 * silently, and then changing the service's state and error. Each step rebuilds the notification
 * and compares its text and colour with resources. Without a service, the text instead shows
 * whether the app's install is done.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.silknet.purechild.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;
import org.strongswan.android.puresight.PS_Launcher;
import org.strongswan.android.puresight.PuresightAPI;

@RunWith(RobolectricTestRunner.class)
public class PsNotificationHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a fresh notification, asserts that its text and colour match the given resources, and
	 * returns it for further checks.
	 */
	private Notification check(int text, int color) {
		Notification n = PsNotificationHelper.getNotification(app);
		assertEquals(app.getString(text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(app.getColor(color), n.color);
		return n;
	}

	@Test
	public void textAndColourFollowVpnState() throws Exception {
		// Clears the static flag so the first getNotification creates the channel again, whatever
		// earlier tests left behind.
		Field created = PsNotificationHelper.class.getDeclaredField("channelCreated");
		created.setAccessible(true);
		created.set(null, false);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		VpnBinding.RecordingService vpn = VpnBinding.bind(true);
		VpnProfileHelper.setupProfile();
		// A null prepare result means VPN consent is already granted, so startVpnSilently connects
		// directly.
		ShadowVpnService.setPrepareResult(null);
		VpnSilentStarter.startVpnSilently();

		Notification n = check(R.string.vpn_state_connected, R.color.success_text);
		assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("ps_notification_channel").getImportance());
		assertEquals(PS_Launcher.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1094, PsNotificationHelper.getNotificationId());
		nm.deleteNotificationChannel("ps_notification_channel");
		vpn.setState(State.CONNECTING);
		check(R.string.vpn_state_connecting, R.color.warning_text);
		// The flag stays set, so later notifications do not recreate the deleted channel.
		assertEquals(0, nm.getNotificationChannels().size());
		vpn.setState(State.DISCONNECTING);
		check(R.string.vpn_state_disconnecting, R.color.error_text);

		// The retry value 10 shows up both as the plural quantity in the sub text and as the
		// progress maximum.
		vpn.setError(ErrorState.UNREACHABLE, R.string.error_connection_timeout, 10);
		n = check(R.string.error_connection_timeout, R.color.error_text);
		assertEquals(app.getResources().getQuantityString(R.plurals.vpn_retry_in, 10, 10), n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertEquals(10, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
	}

	@Test
	public void withoutServiceShowsWhetherAppIsActive() throws Exception {
		VpnBinding.bind(false);
		// With no service the colour stays the warning one; only the text changes once the install
		// is marked done.
		check(R.string.ps_notify_inactive, R.color.warning_text);
		PuresightAPI.getInstance(app).setInstallDone();
		check(R.string.ps_notify_active, R.color.warning_text);
	}
}
