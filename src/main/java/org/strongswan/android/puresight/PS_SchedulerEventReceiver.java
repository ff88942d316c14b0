/*
 * Keeps the background service running through AlarmManager. A repeating alarm every 5 seconds,
 * plus an optional one-shot crash-report alarm, each broadcast to this receiver. The receiver then
 * starts PS_Service and forwards the crash flag when the broadcast carries it.
 */
package org.strongswan.android.puresight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.strongswan.android.logic.StrongSwanApplication;

public class PS_SchedulerEventReceiver extends BroadcastReceiver {

    public static void scheduleCrashReport() {
        // setExact exists only from API 19, so on older devices no crash-report alarm is
        // scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Context context = StrongSwanApplication.getContext();
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 1 keeps this one-shot alarm apart from the periodic ticks (code 0), so
            // the extra survives. onReceive forwards it to PS_Service.
            Intent intent = new Intent(context, PS_SchedulerEventReceiver.class).putExtra("UNCAUGHT_EXCEPTION", true);
            // Let's make it happen immediately actually
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 100,
                    PendingIntent.getBroadcast(context, 1, intent,
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                                    PendingIntent.FLAG_IMMUTABLE : 0));
        }
    }

	public static void schedulePeriodicCheck() {
        Context context = StrongSwanApplication.getContext();
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at once and then repeats every 5000 ms. Repeated calls build a
        // matching PendingIntent, so AlarmManager replaces the existing alarm instead of adding
        // another.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                5000, PendingIntent.getBroadcast(context, 0,
                        new Intent(context, PS_SchedulerEventReceiver.class),
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                                PendingIntent.FLAG_IMMUTABLE : 0));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent workerIntent = new Intent(context, PS_Service.class);
		// A periodic broadcast carries no extras, so the null check keeps getBoolean from being
		// called on a missing bundle.
		if (null != intent.getExtras() &&
                intent.getExtras().getBoolean("UNCAUGHT_EXCEPTION")) {
			workerIntent.putExtra("UNCAUGHT_EXCEPTION", true);
        }
		// From Android 8.0, services started from the background must use the foreground variant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(workerIntent);
		} else {
			context.startService(workerIntent);
		}
	}
}
