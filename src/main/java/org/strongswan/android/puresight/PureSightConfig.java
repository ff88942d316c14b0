/*
 * Keeps the app's process-wide state and tuning values in public static fields that other classes
 * read and write directly, with no accessors or instances. Beside these it offers two helpers that
 * read and write whole files in the app's private storage, and nested enums and classes that map
 * integer protocol codes and hold geofence data. The lock objects declared here are shared
 * monitors for other code, and readFile and writeFile take none of them. The plain collections are
 * not thread-safe, so concurrent use depends on callers synchronizing.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.location.Geofence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
Holds the settings and public constants used across the code.
 */
public class PureSightConfig {

    /**
     * Mutable runtime state with no initializer: strings start null, booleans false and ints zero
     * until some other code assigns them.
     */
    public static String selectedChildId;
    public static boolean debugEnabled;
    public static int connectionState;
    public static boolean isRunning;
    public static String loginDeviceName;
    public static String loginEmail;
    public static String loginPassword;
    public static String lastStatusMessage;

    /**
     * Computed once, when the class is first initialized, as whole seconds of elapsedRealtime
     * rounded down, so 12,345,678 ms gives 12345; it counts from boot, not wall-clock time.
     */
    public static final long startTimeSeconds = SystemClock.elapsedRealtime() / 1000L;
    public static String logTag = "Constants";
    public static final Object fileLock = new Object();

    // Geofence intervals
    public static int locationIntervalSeconds = 15 * 60;
    /**
     * One second more than locationIntervalSeconds, which is 15 * 60 = 900.
     */
    public static int alternateIntervalSeconds = 901;

    /**
     * Unlike fileLock and geoFenceLock these monitors are not final, so code synchronizing on them
     * relies on the references staying the same.
     */
    public static Object syncLock = new Object();
    public static Thread workerThread = null;
    public static Object threadLock = new Object();

    public static int maxGeoFences = 40;
    public static int geoFenceRadiusMeters = 200;
    public static boolean forceUpdate = false;
    public static int maxAccuracy = 200;
    public static int errorCount = 0;
    /**
     * A shared HashMap, so enabledById returns null rather than false for an id that was never
     * put.
     */
    public static Map<Integer, Boolean> enabledById = new HashMap<>();
    public static String appPrefix = "puresight";
    public static int connectCount = 0;
    public static int retryTotal = 0;
    public static int defaultProfileId = 0;
    public static int selectedProfileId = 0;
    public static String defaultProfileAge = "4500";
    public static String dataDirectory = "ps_datadir";
    public static String confDirectory = "ps_confdir";
    public static int pollingIntervalSeconds = 10;
    public static String dummyValue = "dummy";
    public static int requestCode = 1234;
    public static int socketTimeout = 10;
    public static int syslogTimeoutSeconds = 10;
    public static int connectionTimeout = 10;
    public static int errorRepeatCount = 10;
    /**
     * Plain HashSets: adding a string already present leaves the set unchanged, and none is
     * synchronized, so cross-thread use needs a lock held.
     */
    public static Set<String> seenNotifications = new HashSet<>();
    public static Set<String> blockedNotificationApps = new HashSet<>();
    public static Set<String> knownPackages = new HashSet<>();
    public static Set<String> pendingPackages = new HashSet<>();
    public static boolean notificationsEnabled = true;
    public static List<String> messageQueue = new ArrayList<>();
    public static int lastState = 0;
    public static int formatVersion = 1;
    public static int protocolVersion = 1;
    public static int heartbeatSeconds = 60;
    public static int reportSeconds = 60;
    public static NotificationMode notificationMode = NotificationMode.IG_NOTIFICATION_MODE_OFF;
    public static boolean autoStart = true;
    public static boolean crashReporting = false;
    public static int lastGeoFenceId = -1;
    public static int lastAlertId = -1;
    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, two hours, which fits easily in an int.
     */
    public static int sessionTimeoutMs = 2 * 3600 * 1000;
    public static List<String> pendingReports = new ArrayList<>();
    public static boolean geoFenceEnabled = false;
    /**
     * Two lists with similar names: registeredGeofences holds Play services Geofence objects,
     * while geoFences holds this class's own GeoFence records.
     */
    public static List<Geofence> registeredGeofences = new ArrayList<>();
    public static List<GeoFence> geoFences = new ArrayList<>();
    public static final Object geoFenceLock = new Object();
    public static int updateTimeoutMs = 90000;
    public static Object stateLock = new Object();
    public static Object sessionLock = new Object();
    public static Object queueLock = new Object();
    /**
     * Built with fairness set to true, so under contention it hands the lock to the
     * longest-waiting thread, at some cost in throughput.
     */
    public static Lock fairLock = new ReentrantLock(true);
    /**
     * Maps a string key to a GeoFenceState whose boxed Long fields stay null until set.
     */
    public static HashMap<String, GeoFenceState> geoFenceStates = new HashMap<>();

    static {
        new TreeMap<>();
    }

    public static Set<String> activeGeoFenceIds = new HashSet<>();
    public static Map<String, HashSet<String>> groupedIds = new HashMap<>();
    public static Map<String, Integer> counters = new HashMap<>();
    public static int ongoingNotificationId = 1;
    public static ArrayList<String> queuedMessages = new ArrayList<>();
    public static String deviceSettingsKey = "DEVICE_SPECIAL_SETTINGS";

    /**
     * Returns the whole file as one string, or "" if it cannot be opened or read; the failure is
     * only logged, never thrown.
     */
    public static String readFile(Context context, String fileName) {
        String result = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                // InputStreamReader without a charset decodes with the platform default.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line terminators and nothing adds them back, so a file holding
                // "a\nb" comes back as "ab".
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                result = stringBuilder.toString();
            }
        } catch (Exception e) {
            AppUtils.logException(logTag, "CAN NOT READ FILE: " + fileName, e);
        }
        return result;
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name rather than appending, and keeps it
     * readable only by this app.
     */
    public static void writeFile(Context context, String fileName, String content) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(content);
            // close flushes the writer's buffer, so the content reaches the file only once this
            // line runs.
            outputStreamWriter.close();
        } catch (IOException e) {
            AppUtils.logException(logTag, "FILE WRITE FAILED: " + fileName, e);
        }
    }

    public enum NotificationMode {
        IG_NOTIFICATION_MODE_OFF(0),
        IG_NOTIFICATION_MODE_ON(1),
        IG_NOTIFICATION_FB_PROTECTION_OFF(2);

        NotificationMode(int value) {
        }
    }

    /**
     * Each constant carries a value, which fromValue matches, and a separate pairedValue; BOY and
     * UNKNOWN share pairedValue 0, so paired values cannot be mapped back uniquely.
     */
    public enum Gender {
        NA_AKA_IT(0, 2),
        BOY(1, 0),
        GIRL(2, 1),
        UNKNOWN(-1, 0);

        private final int value;
        private final int pairedValue;

        Gender(int value, int pairedValue) {
            this.value = value;
            this.pairedValue = pairedValue;
        }

        /**
         * Linear scan over values(): fromValue(2) gives GIRL, and any unmatched number such as 5
         * gives UNKNOWN rather than null.
         */
        public static Gender fromValue(int value) {
            for (Gender at : Gender.values()) {
                if (at.getValue() == value) {
                    return at;
                }
            }
            return UNKNOWN;
        }

        public int getValue() {
            return value;
        }

        public int getPairedValue() {
            return pairedValue;
        }
    }

    /**
     * NA uses 300, the same code GeoFenceStatus gives its own NA constant.
     */
    public enum GeoFenceReqSource
    {
        IG_GEO_FENCE_REQ_SOURCE_SP(0),
        IG_GEO_FENCE_REQ_SOURCE_LOCATION(1),
        IG_GEO_FENCE_REQ_SOURCE_NA(300);

        private final int value;

        GeoFenceReqSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ServerActionRequest {
        IG_SERVER_ACTION_REQUEST_NA(0),
        IG_SERVER_ACTION_REQUEST_UPDATE_LOCATION(3),
        IG_SERVER_ACTION_REQUEST_UPDATE_APPS(4),
        IG_SERVER_ACTION_REQUEST_UPDATE_SOCIAL_DATA(5),
        IG_SERVER_ACTION_REQUEST_SEND_CRASH_DATA(6);

        ServerActionRequest(int value) {
        }
    }


    //=================================================================================================
    //============ GEO_FENCE
    //=================================================================================================

    public enum GeoFenceAlertType {
        IG_GEO_FENCE_ALERT_TYPE_BOTH(0),
        IG_GEO_FENCE_ALERT_TYPE_IN(1),
        IG_GEO_FENCE_ALERT_TYPE_OUT(2),
        IG_GEO_FENCE_ALERT_TYPE_NA(3);

        private final int value;

        GeoFenceAlertType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Fields are package-private with no constructor, so they start null and are filled in by code
     * in this package.
     */
    public static class GeoFenceState {

        GeoFenceStatus status;
        GeoFenceMode mode;
        Long lastUpdateTime;
        Long enterTime;
        Long exitTime;
    }

    public enum GeoFenceStatus {
        IG_GEO_FENCE_STATUS_INIT(0),
        IG_GEO_FENCE_STATUS_IN(1),
        IG_GEO_FENCE_STATUS_OUT(2),
        IG_GEO_FENCE_STATUS_MANUAL(3),
        IG_GEO_FENCE_STATUS_INVALID(4),
        IG_GEO_FENCE_STATUS_NA(300);

        private final int value;

        GeoFenceStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Numbers 0 to 4 map to their constants; anything else, including 300 itself, falls to the
         * default and yields NA.
         */
        public static GeoFenceStatus fromValue(int value) {
            switch (value) {
                case 0: return IG_GEO_FENCE_STATUS_INIT;
                case 1: return IG_GEO_FENCE_STATUS_IN;
                case 2: return IG_GEO_FENCE_STATUS_OUT;
                case 3: return IG_GEO_FENCE_STATUS_MANUAL;
                case 4: return IG_GEO_FENCE_STATUS_INVALID;
                default: return IG_GEO_FENCE_STATUS_NA;
            }
        }
    }

    public enum GeoFenceMode {
        IG_GEO_FENCE_MODE_AUTO(0),
        IG_GEO_FENCE_MODE_MANUAL(1);

        private final int value;

        GeoFenceMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown numbers fall back to AUTO, so fromValue(7) gives IG_GEO_FENCE_MODE_AUTO, the
         * same as fromValue(0).
         */
        public static GeoFenceMode fromValue(int value) {
            switch (value) {
                case 0: return IG_GEO_FENCE_MODE_AUTO;
                case 1: return IG_GEO_FENCE_MODE_MANUAL;
                default: return IG_GEO_FENCE_MODE_AUTO;
            }
        }
    }

    /**
     * Collects a circle and a transition mode, then build turns them into a Play services Geofence
     * that never expires.
     */
    public static class GeoFenceBuilder {
        String address;
        double latitude;
        double longitude;
        int radiusMeters;
        int mode;
        List<String> fenceIds = new ArrayList<>();

        public Geofence build() {
            // 0 means the default mode: both entering and leaving
            int effectiveMode = (mode == 0) ? Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT : mode;
            // The address doubles as the request id, so two builders with the same address produce
            // Geofences with the same id; mode 0 becomes ENTER|EXIT, and any other number is
            // passed through unchanged as the transition mask.
            return new Geofence.Builder()
                    .setRequestId(address)
                    .setTransitionTypes(effectiveMode)
                    .setCircularRegion(latitude, longitude, radiusMeters)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build();
        }
    }

    /**
     * A plain data holder with package-private fields; primitives default to 0 and references to
     * null until set.
     */
    public static class GeoFence {

        String geofenceId;
        String requestId;
        long timestamp;
        GeoFenceAlertType alertType;
        double latitude;
        double longitude;
        float accuracy;
        String provider;
        GeoFenceReqSource source;
    }

    /**
     * Codes run 0 to 2, so NA is 2 here, not 300 as in the geofence enums.
     */
    public enum LoginFormat
    {
        IG_LOGIN_FORMAT_PHONE_NUMBER(0),
        IG_LOGIN_FORMAT_EMAIL(1),
        IG_LOGIN_FORMAT_NA(2);

        private final int value;

        LoginFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    //=================================================================================================
    //============ PUSH SECTION
    //=================================================================================================
    public enum ServerNotification
    {
        IG_SERVER_NOTIFICATION_NA(0),

        IG_SERVER_NOTIFICATION_SET_PUSH_MODE_ON(2),
        IG_SERVER_NOTIFICATION_SET_PUSH_MODE_OFF(3),

        IG_SERVER_NOTIFICATION_FB_PROTECTION_REMOVED(121),
        MOMMY_TIME_TURN_ON(123),
        MOMMY_TIME_TURN_OFF(122);

        ServerNotification(int value) {
        }

        /**
         * Recognizes only 121, 122 and 123, and every other number, including 2 and 3, returns
         * IG_SERVER_NOTIFICATION_NA; note that 122 is TURN_OFF and 123 is TURN_ON.
         */
        public static ServerNotification fromValue(int value) {
            switch (value) {
                case 121:
                    return IG_SERVER_NOTIFICATION_FB_PROTECTION_REMOVED;
                case 122:
                    return MOMMY_TIME_TURN_OFF;
                case 123:
                    return MOMMY_TIME_TURN_ON;
            }

            return IG_SERVER_NOTIFICATION_NA;
        }
    };
}
