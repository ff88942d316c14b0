/*
 * Builds the VPN status notification and registers the channel it is posted to. getNotification
 * registers the channel first, then asks VpnMonitor for its VpnStateService. With no service it
 * builds a minimal notification. Otherwise buildStatusNotification derives the text, color and a
 * retry progress bar from the service's state and error. Both builders use the channel id
 * "ps_notification_channel", which must match the id registered in createNotificationChannel. The
 * static channelCreated flag lasts for the process, so the registration code runs at most once per
 * process.
 */
package app.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.silknet.purechild.R;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.puresight.PS_Launcher;
import org.strongswan.android.puresight.PuresightAPI;

public class PsNotificationHelper {

    /**
     * Stops createNotificationChannel from registering the channel more than once per process.
     */
    private static boolean channelCreated;

    /**
     * An error takes priority over the connection state. Only when there is no error does the
     * state choose the text and color.
     */
    private static Notification buildStatusNotification(VpnStateService service, Context context) {
        org.strongswan.android.data.VpnProfile profile = service.getProfile();

        VpnStateService.State state = service.getState();
        VpnStateService.ErrorState error = service.getErrorState();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ps_notification_channel")
                .setSmallIcon(R.drawable.ps_notify_inactive_white)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ps_notify_active))
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentTitle(context.getString(PuresightAPI.getInstance(StrongSwanApplication.getContext()).isAppActive() ? R.string.ps_notify_active : R.string.ps_notify_inactive))
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setShowWhen(false);

        // This is the fallback text when there is no error and the state matches no case in the
        // switch below.
        int textId = R.string.vpn_state_disabled;
        if (error != VpnStateService.ErrorState.NO_ERROR) {
            textId = service.getErrorText();
            builder.setColor(ContextCompat.getColor(context, R.color.error_text));
            // A retry countdown is shown only when a profile exists and getRetryIn is positive;
            // otherwise an error shows its text and color alone.
            if (profile != null) {
                int retry = service.getRetryIn();
                if (retry > 0) {
                    builder.setSubText(context.getResources().
                            getQuantityString(R.plurals.vpn_retry_in, retry, retry));
                    // If getRetryTimeout is 30 and getRetryIn is 12, the bar has a maximum of 30
                    // at position 12, and the subtext is the vpn_retry_in plural chosen for 12.
                    builder.setProgress(service.getRetryTimeout(), retry, false);
                }
            }
        } else {
            // A maximum of 0 with indeterminate false shows no progress bar.
            builder.setProgress(0, 0, false);
            switch (state) {
                case CONNECTING:
                    textId = R.string.vpn_state_connecting;
                    builder.setColor(ContextCompat.getColor(context, R.color.warning_text));
                    break;
                case CONNECTED:
                    textId = R.string.vpn_state_connected;
                    builder.setColor(ContextCompat.getColor(context, R.color.success_text));
                    break;
                case DISCONNECTING:
                    textId = R.string.vpn_state_disconnecting;
                    builder.setColor(ContextCompat.getColor(context, R.color.error_text));
                    break;
                // Any other state keeps the vpn_state_disabled text and sets no color.
                default:
                    break;
            }
        }
        builder.setContentText(context.getString(textId));

        Intent intent = new Intent(context, PS_Launcher.class);
        // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        // That flag keeps an existing matching PendingIntent and replaces its extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0)));
        return builder.build();
    }

    public static void createNotificationChannel()
    {
        // NotificationChannel exists only from API 26. Below that, nothing is registered, and the
        // channel id given to the builders is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!channelCreated) {
                String name = StrongSwanApplication.getContext().getString(R.string.vpn_notification_name);
                String description = StrongSwanApplication.getContext().getString(R.string.vpn_notification_desc);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel("ps_notification_channel", name, importance);
                channel.setDescription(description);
                // SECRET hides this channel's notifications on the lock screen, which overrides
                // the per-notification PRIVATE visibility set in buildStatusNotification.
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setShowBadge(false);
                // Register the channel with the system
                NotificationManager notificationManager = StrongSwanApplication.getContext().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
                // The flag is set only after registration, so a throw from the calls above leaves
                // it false and a later call tries again.
                channelCreated = true;
            }
        }
    }

    public static Notification getNotification(Context vpnService) {
        // Registering first ensures the channel exists on API 26 and above before a notification
        // that names it is built.
        createNotificationChannel();
        VpnStateService service = VpnMonitor.getInstance().getService();

        if (service == null) {
            // This path shows the app-active text as content text rather than as the title, and it
            // has no state or error details.
            return buildInactiveNotification(vpnService);
        } else {
            return buildStatusNotification(service, vpnService);
        }
    }

    private static Notification buildInactiveNotification(Context context)
    {
        return new NotificationCompat.Builder(context, "ps_notification_channel")
                .setContentText(context.getString(PuresightAPI.getInstance(StrongSwanApplication.getContext()).isAppActive() ? R.string.ps_notify_active : R.string.ps_notify_inactive))
                .setSmallIcon(R.drawable.ps_notify_inactive_white)
                .setColor(ContextCompat.getColor(context, R.color.warning_text))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ps_notify_active))
                .setShowWhen(false).build();
    }

    /**
     * Returns the ID of the status notification.
     *
     * @return ID of status notification
     */
    public static int getNotificationId()
    {
        // A fixed value, so every call returns the same ID; posting again with the same ID and tag
        // replaces the earlier notification instead of adding one.
        return 1094;
    }
}
