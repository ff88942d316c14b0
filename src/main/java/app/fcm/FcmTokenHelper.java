/*
 * Keeps a push-messaging token in default shared preferences with a pending-send flag, and posts
 * it to a server on a background thread. saveAndSendToken and resendTokenIfNeeded both send only
 * when the app state is 4; otherwise the flag stays set for a later resend. Each attempt runs
 * postTokenToServer on the thread held in sendThread. A failure sleeps 30 seconds on that thread
 * and then starts a new one, while retryCount lasts. Success clears the flag and resets the retry
 * budget.
 */
package app.fcm;

import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.Locale;

import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.puresight.PuresightAPI;
import org.strongswan.android.puresight.HttpRequester;
import org.strongswan.android.puresight.PureSightConfig;
import org.strongswan.android.puresight.AppUtils;
import org.strongswan.android.puresight.ResponseParser;

// Sends the FCM token to the server, retrying on failures.
public class FcmTokenHelper {

    /**
     * Thread carrying the current attempt; shared static state that is set to null once an attempt
     * chain ends.
     */
    private static Thread sendThread;
    /**
     * Remaining retries. Starting at 100, the decrement goes from 1 to 0 and still retries, then
     * from 0 to -1 and stops, so 100 retries follow the first attempt.
     */
    private static int retryCount = 100;

    private static void sendTokenAsync(String fcm_token) {

        // Waits for a still-running send to finish before starting the next one.
        if(sendThread != null && sendThread.isAlive()) {

            //UGLY fudge but if yet to complete the submission of a
            //fcmToken to the server then LETit do so before we call
            //ourselves off again !
            try {
                sendThread.join();
            } catch(Exception ex) {
                AppUtils.logException("FCMTokenHelper","Error waiting to complete token submission.", ex);
            }
        }

        sendThread = new Thread(() -> sendTokenInThread(fcm_token));
        sendThread.start();
    }

    private static void sendTokenInThread(String fcm_token) {
        postTokenToServer(fcm_token);
    }

    public static void resendTokenIfNeeded() {

        // Both the state check and the pending flag must hold; the flag is set by saveAndSendToken
        // and cleared only after a successful post.
        if(PuresightAPI.getInstance(StrongSwanApplication.getContext()).getAppState() == 4 &&
           PreferenceManager.getDefaultSharedPreferences(StrongSwanApplication.getContext())
                   .getBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", false)) {

            String fcmToken = PreferenceManager
                    .getDefaultSharedPreferences(StrongSwanApplication.getContext())
                    .getString("FCM_LOCAL_SAVE_TOKEN_KEY", null);

            // With no saved token there is nothing to send, so the call does nothing.
            if(fcmToken != null) {
                sendTokenAsync(fcmToken);
            }
        }
    }

    public static void saveAndSendToken(String fcm_token) {

        // save the token and mark it as unsent so it can be resent later
        PreferenceManager.getDefaultSharedPreferences(StrongSwanApplication.getContext())
                .edit()
                .putString("FCM_LOCAL_SAVE_TOKEN_KEY", fcm_token)
                .putBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", true)
                .apply();


        // if the app is in the right state we send to server directly.
        if(PuresightAPI.getInstance(StrongSwanApplication.getContext()).getAppState() == 4) {
            // The token was saved first, so if the state is not 4 here, resendTokenIfNeeded can
            // still send it later.
            sendTokenAsync(fcm_token);
        }
    }

    private static void scheduleRetry(String fcm_token) {

        // Runs on the sender thread itself, so the 30-second sleep blocks only that thread.
        if((--retryCount) > -1) {
            SystemClock.sleep(30000);  // Try again in 30 secs
            // This code runs on sendThread, so the field is cleared before sendTokenAsync.
            // Otherwise that method would find it alive and join its own thread, which never
            // returns.
            sendThread = null;
            sendTokenAsync(fcm_token);
        } else {
            AppUtils.logError("FCMTokenHelper","FireBase Messaging Token resend retries exhausted, stopping attempts !!!");
            sendThread = null;
            retryCount = 100;
        }
    }

    private static void postTokenToServer(String fcm_token) {

        AppUtils.logInfo("FCMTokenHelper","SENDING TO SERVER FIRE-BASE MESSAGING TOKEN");

        PuresightAPI apiLocalConfig = PuresightAPI.getInstance(StrongSwanApplication.getContext());

        // Stores the token in local config data before the request, whether or not the post
        // succeeds.
        apiLocalConfig.SetConfigData("account", "regId", fcm_token);

        // Locale.US keeps the %d values in ASCII digits whatever the device locale is.
        String myURL = String.format(Locale.US,
                "https://e%denforcerappapi.example/cgi-bin/EnforcerAppApi/UpdateAppRegId.py" +
                        "?productId=%d&accountId=%d&uniqueDeviceId=%s&appRegId=%s",
                PureSightConfig.formatVersion,
                apiLocalConfig.GetBrandId(),
                apiLocalConfig.GetAccountId(),
                apiLocalConfig.getDeviceUUID(),
                fcm_token);

        HttpRequester wsRequester = new HttpRequester();
        boolean sent = wsRequester.send(myURL, false, null);
        String responseStr = wsRequester.getResponse();

        // A failed send and a null response are both treated as failure and retried.
        if(!sent || responseStr == null) {
            scheduleRetry(fcm_token);
            return;
        } else {

            int execStatus = -1;
            try {
                ResponseParser wsParser = new ResponseParser(responseStr);
                // Only a parsed status of 0 counts as success; a parse exception or any other
                // status schedules a retry.
                execStatus = wsParser.parseStatus();
            } catch (Exception e) {
                AppUtils.logException("FCMTokenHelper", "BAD response from server", e);
                scheduleRetry(fcm_token);
                return;
            }

            if (execStatus != 0) {
                scheduleRetry(fcm_token);
                return;
            }
        }

        AppUtils.logInfo("FCMTokenHelper","FIREBASE MESSAGING TOKEN SEND TO SERVER SUCCESSFUL !!!");
        // Resetting here gives a later token a fresh budget of 100 retries.
        sendThread = null;
        retryCount = 100;

        PreferenceManager.getDefaultSharedPreferences(StrongSwanApplication.getContext()).edit()
               .putBoolean("NEED_TO_SEND_TOKEN_TO_SERVER", false)
               .apply();

    }//Post the local token to the server async.
}
