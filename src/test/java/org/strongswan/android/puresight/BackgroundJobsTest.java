/*
 * Covers the background path. PS_SchedulerEventReceiver sets alarms and turns them into PS_Service
 * starts. CrashHandler writes a crash file and schedules the crash alarm. PS_Service goes
 * foreground, resends a pending FCM token and uploads the crash file to the server. Alarms are
 * found in the shadow AlarmManager by their repeat interval, and the waits last until the
 * background sends have cleared the token flag and emptied the file.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import app.vpn.VpnBinding;
import server.Server;
import server.StandIn;

/** The scheduler, the crash handler and PS_Service: a crash is saved, scheduled and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends StandIn {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The intent of the scheduled alarm with this repeat interval. */
	private Intent alarm(long interval) {
		// Returns the saved intent of the first scheduled alarm with exactly this interval, or
		// null when none matches.
		for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (a.getIntervalMs() == interval)
				return shadowOf(a.operation).getSavedIntent();
		return null;
	}

	@Test
	public void schedulerSetsAlarmsAndStartsService() {
		PS_SchedulerEventReceiver.schedulePeriodicCheck();
		PS_SchedulerEventReceiver.scheduleCrashReport();
		// The periodic check repeats every 5000 ms and the crash report alarm doesn't repeat, so
		// interval 0 tells the two apart.
		Intent periodic = alarm(5000), crash = alarm(0);
		assertFalse(periodic.hasExtra("UNCAUGHT_EXCEPTION"));

		// Delivering the crash alarm starts PS_Service with the UNCAUGHT_EXCEPTION flag; the
		// periodic alarm starts it without the flag.
		new PS_SchedulerEventReceiver().onReceive(app, crash);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PS_Service.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("UNCAUGHT_EXCEPTION", false));
		new PS_SchedulerEventReceiver().onReceive(app, periodic);
		assertFalse(shadowOf(app).getNextStartedService().hasExtra("UNCAUGHT_EXCEPTION"));
	}

	@Test
	public void crashHandlerSavesCrashAndSchedulesReport() {
		// The default handler is saved and cleared, so the handler called is the one install sets.
		// It is restored in finally even if install or the call throws.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			CrashHandler.install(app, new Intent("example.START"));
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// The report must hold the exception text and the action of the intent passed to install.
		String report = PureSightConfig.readFile(app, CrashHandler.CRASH_FILE);
		assertTrue(report, report.contains("IllegalStateException: boom") && report.contains("example.START"));
		assertTrue(alarm(0).getBooleanExtra("UNCAUGHT_EXCEPTION", false));
	}

	@Test
	public void serviceGoesForegroundResendsTokenAndSendsCrash() throws Exception {
		VpnBinding.bind(false);
		Server.Account account = server.addAccount("parent@example.org", "secret");
		PuresightAPI api = PuresightAPI.getInstance(app);
		api.setAccount(account.id);
		api.setInstallDone();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// A saved token marked as unsent plus a crash file give the service two jobs to do when it
		// starts.
		prefs.edit().putString("FCM_LOCAL_SAVE_TOKEN_KEY", "token-1").putBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", true).commit();
		PureSightConfig.writeFile(app, CrashHandler.CRASH_FILE, "trace");

		// Started with the crash flag, as the crash alarm would start it.
		PS_Service service = Robolectric.buildService(PS_Service.class, new Intent().putExtra("UNCAUGHT_EXCEPTION", true))
				.create().startCommand(0, 1).get();
		assertEquals(1094, shadowOf(service).getLastForegroundNotificationId());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		// Both jobs finish in the background: the flag clears once the token reaches the server,
		// and the file is emptied once the report is uploaded.
		until(() -> !prefs.getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", true)
				&& PureSightConfig.readFile(app, CrashHandler.CRASH_FILE).isEmpty());
		assertEquals("token-1", account.regIds.get(api.getDeviceUUID()));
		// Each crash report is stored as the device id followed by the trace.
		assertEquals(1, server.crashReports.size());
		assertEquals(api.GetPureSightDeviceId(), server.crashReports.get(0)[0]);
		assertEquals("trace", server.crashReports.get(0)[1]);
	}
}
