/*
 * Reads MIUI-specific app-op permission states by reflection and builds an intent for the MIUI
 * security center's permission editor. getPermissionsEditorIntent picks the editor activity from
 * the MIUI version, which getMiuiVersionCode parses from the ro.miui.ui.version.name property that
 * readSystemProperty fetches by running getprop in a child process. Both permission checks answer
 * false below KitKat, and failures are logged through AppUtils rather than thrown. isXiaomi lets
 * callers decide whether any of this applies.
 */
package org.strongswan.android.puresight;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.strongswan.android.logic.StrongSwanApplication;

public class XiaomiPermissionUtils
{

    /**
     * Looks up checkOpNoThrow on the runtime class by reflection and asks about op 10021 for this
     * app's uid and package; only MODE_ALLOWED counts as granted, and any other mode gives false.
     */
    public static boolean checkAutoStartPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Context context = StrongSwanApplication.getContext();
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Integer result = (Integer) method.invoke(ops, 10021, android.os.Process.myUid(), context.getPackageName());
            // A null result would throw NullPointerException on unboxing, which the catch below
            // also turns into true.
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            AppUtils.logException("XIAOMICheck", "Exception while calling checkOpNoThrow()", e);
        }
        return true; //if got error while checking - assume all is well
    }

    /**
     * Same pattern through getDeclaredMethod on AppOpsManager.class, but the uid comes from
     * Binder.getCallingUid, which is this process's own uid unless called while handling an
     * incoming binder transaction; any failure gives false, unlike the auto-start check.
     */
    static boolean checkFloatWindowPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Context context = StrongSwanApplication.getContext();
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Integer result = (Integer) method.invoke(ops, 24 /*OP_SYSTEM_ALERT_WINDOW*/, Binder.getCallingUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            AppUtils.logException("XIAOMICheck", "CHECK FLOAT WINDOW PERMISSION", e);
            return false;
        }
    }

    private static Intent createPermissionsEditorIntentV2(Context context)
    {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    private static Intent createPermissionsEditorIntent(Context context)
    {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }

    /**
     * Version 7 gets the AppPermissionsEditorActivity intent, 8 and up get
     * PermissionsEditorActivity, and anything lower, including -1 for an unreadable version,
     * returns null, which callers have to check.
     */
    public static Intent getPermissionsEditorIntent(Context context)
    {
        int version = getMiuiVersionCode();
        if (version == 7) {
            return createPermissionsEditorIntentV2(context);
        } else if (version > 7) {
            return createPermissionsEditorIntent(context);
        } else {
            AppUtils.logInfo("XIAOMICheck","Failed to create intent for xiaomi rom version, code: " + version);
            return null;
        }
    }

    /**
     * Get miui version code
     *
     * @return Miui version code or -1 if it can not be read
     */
    private static int getMiuiVersionCode()
    {
        String versionCode = readSystemProperty("ro.miui.ui.version.name");
        if (versionCode != null) {
            try {
                // Drops the first character before parsing, so "V12" gives 12; a remainder that is
                // not a number is logged and yields -1.
                return Integer.parseInt(versionCode.substring(1));
            } catch (Exception e) {
                AppUtils.logException("XIAOMICheck", "Get miui version code error, version: " + versionCode, e);
            }
        }
        return -1;
    }

    /**
     * Read system property via getprop
     *
     * @param propName Property name
     * @return Property value
     */
    private static String readSystemProperty(String propName)
    {
        String result;
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is kept; readLine returns null when there is no output at
            // all, which getMiuiVersionCode turns into -1.
            result = reader.readLine();
            reader.close();
        } catch (IOException e) {
            AppUtils.logException("XIAOMICheck", "Unable to read system property: " + propName, e);
            return null;
        } finally {
            // The finally close covers the path where exec succeeds but readLine throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppUtils.logException("XIAOMICheck", "Exception while closing InputStream", e);
                }
            }
        }
        return result;
    }

    /**
     * Check if current manufacturer is Xiaomi
     *
     * @return True if manufacturer is Xiaomi
     */
    public static boolean isXiaomi()
    {
        // The literal comes first, so a null MANUFACTURER gives false, and any letter case such as
        // "Xiaomi" matches.
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

}
