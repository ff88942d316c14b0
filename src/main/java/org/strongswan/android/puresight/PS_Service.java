/*
 * Each start command puts the service in the foreground with PsNotificationHelper's notification
 * and asks FcmTokenHelper to resend a waiting token. An intent flagged UNCAUGHT_EXCEPTION also
 * starts sendCrashReport on a new thread. That method posts CrashHandler's saved file with the
 * device id, empties the file when the send succeeds, and logs and keeps it when it fails.
 */
package org.strongswan.android.puresight;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.silknet.purechild.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.fcm.FcmTokenHelper;
import app.vpn.PsNotificationHelper;

/**
 * Started by PS_SchedulerEventReceiver: stays in the foreground, resends the FCM token when one is
 * waiting and, after a crash, sends the report that CrashHandler saved.
 */
public class PS_Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(PsNotificationHelper.getNotificationId(), PsNotificationHelper.getNotification(this));
        FcmTokenHelper.resendTokenIfNeeded();
        // A START_STICKY restart can deliver a null intent, hence the null check; such restarts
        // never send a report.
        if (intent != null && intent.getBooleanExtra("UNCAUGHT_EXCEPTION", false)) {
            new Thread(this::sendCrashReport).start();
        }
        return START_STICKY;
    }

    /**
     * The saved report is cleared once the server took it, so it is sent only once.
     */
    private void sendCrashReport() {
        String report = PureSightConfig.readFile(this, CrashHandler.CRASH_FILE);
        // An empty file means no crash was saved, or the last report already went out and the file
        // was emptied.
        if (report.isEmpty()) {
            return;
        }
        PuresightAPI api = PuresightAPI.getInstance(getApplicationContext());
        // The number put into the host name is the brand id plus ps_apk_domain_diff, the same rule
        // PuresightAPI.url uses.
        String url = String.format(Locale.US,
                "https://e%denforcerappapi.vendor.example/cgi-bin/EnforcerAppApi/SendCrashReport.py",
                api.GetBrandId() + getResources().getInteger(R.integer.ps_apk_domain_diff));
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", api.GetPureSightDeviceId());
        params.put("report", report);
        if (new HttpRequester().sendAsyncWithParams(url, params)) {
            PureSightConfig.writeFile(this, CrashHandler.CRASH_FILE, "");
        } else {
            AppUtils.logError("PS_Service", "SENDING CRASH REPORT FAILED");
        }
    }
}
