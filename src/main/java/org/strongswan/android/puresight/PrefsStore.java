/*
 * Wraps one app-private SharedPreferences file in a lazily created singleton. Getters fall back to
 * fixed defaults when a key is absent: -1 for ints and "" for strings. Each put method commits
 * synchronously, logs and swallows any failure, and returns the singleton so calls can be chained.
 */
package org.strongswan.android.puresight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static PrefsStore instance;
    /**
     * Static and assigned only by the constructor, so it stays null until getInstance has run at
     * least once. Every later instance method reads this one shared object.
     */
    static SharedPreferences preferences;

    private PrefsStore(Context context) {
        // Get the Preference Store for the Application //
        preferences = context.getApplicationContext().
                getSharedPreferences("surfiePrefs", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * A missing key and a stored -1 look the same to callers. Use contains or getIntOrDefault when
     * -1 is a real value.
     */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * True only when the stored int is exactly 1, and a missing key reads as 0. A value of another
     * type under this key makes getInt throw; that exception is logged and reported as false.
     */
    public boolean isBackgroundWinPermOk() {
        try {
            return preferences.getInt("XIAOMI_BACKGROUND_WIN_PERM", 0) == 1;
        } catch (Exception ex) {
            AppUtils.logException("PreferenceHandler", "isBackgroundWinPermOK: GET INT FROM PREFERENCE (key=XIAOMI_BACKGROUND_WIN_PERM)", ex);
            return false;
        }
    }

    /**
     * commit() writes to disk on the calling thread, which is why the apply() lint warning is
     * suppressed. A failed write is only logged.
     */
    @SuppressLint("ApplySharedPref")
    public PrefsStore putInt(String key, int value) {
        try {
            preferences.edit().putInt(key, value).commit();
        } catch (Exception ex) {
            AppUtils.logException("PreferenceHandler", "PUT INT TO PREFERENCE (key=" + key + ")", ex);
        }
        return instance;
    }

    @SuppressLint("ApplySharedPref")
    public PrefsStore putLong(String key, long value) {
        try {
            preferences.edit().putLong(key, value).commit();
        } catch (Exception ex) {
            AppUtils.logException("PreferenceHandler", "PUT LONG TO PREFERENCE (key=" + key + ")", ex);
        }
        return instance;
    }

    @SuppressLint("ApplySharedPref")
    public PrefsStore putString(String key, String value) {
        try {
            preferences.edit().putString(key, value).commit();
        } catch (Exception ex) {
            AppUtils.logException("PreferenceHandler", "PUT STRING TO PREFERENCE (key=" + key + ")", ex);
        }
        return instance;
    }
}
