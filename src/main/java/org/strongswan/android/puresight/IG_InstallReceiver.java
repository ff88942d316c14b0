/*
 * Stores the user, chid and im values from an install referrer extra into preferences, then wakes
 * threads waiting on the session lock.
 */
package org.strongswan.android.puresight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IG_InstallReceiver extends BroadcastReceiver {

    private String extractParam(String referrer, String field) {
        // Matches field=value up to the next &, lazily, so the value stops at the first one. The
        // loop keeps the last match, and no match returns "".
        Pattern pattern = Pattern.compile("(" + field + ")=(.+?)&");
        Matcher matcher = pattern.matcher(referrer);
        String res = "";

        while (matcher.find()) {
            res = matcher.group(2);
        }

        return res;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefsStore pf = PrefsStore.getInstance(context);

        try {
            String referrer;

            String raw = intent.getExtras().getString("referrer");
            // Wrapping the string in & gives the last parameter a closing & so it can match. For
            // "user=abc&chid=5", user gives "abc", chid gives "5" and im gives "".
            referrer = "&" + URLDecoder.decode(raw, "UTF-8" ) + "&";

            pf.putString("user", extractParam(referrer, "user"));
            pf.putString("chid", extractParam(referrer, "chid"));
            pf.putString("im", extractParam(referrer, "im"));

            synchronized (PureSightConfig.sessionLock) {
                PureSightConfig.sessionLock.notifyAll();
            }
        }
        catch (Exception e) {
            // Any exception, such as a missing extra, is logged; the writes after the failing step
            // do not happen.
            AppUtils.logException("InstallReceiver", "DEEP LINK BROADCAST RECEIVER ON RECEIVE", e);
        }
    }
}
