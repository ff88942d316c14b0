/*
 * Asks for three runtime permissions one at a time, then moves on to the background-permission
 * screen or the launcher. Each permission has its own bit (1, 2, 4), and grantedMask collects the
 * bits of those granted until it reaches 7. A denial shows a retry dialog when the system still
 * allows asking again. Otherwise it shows a dialog that can open the app's settings page, and the
 * permissions are checked again when focus returns. The static permissionScreenShown flag records
 * whether this screen is showing, and isPermissionScreenShown exposes it to other code.
 */
package org.strongswan.android.puresight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

public class IG_AskForPermissionsActivity extends Activity {

    /**
     * Position matters: the permission at index i is paired with REQUEST_CODES[i].
     */
    private final static String[] PERMISSIONS_CHILD_INTL = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Each request code is a separate bit, so the code that comes back in
     * onRequestPermissionsResult can be ORed straight into grantedMask.
     */
    private final static int[] REQUEST_CODES = { 1, 2, 4 };
    /**
     * 1 | 2 | 4 = 7, meaning all three permissions are granted.
     */
    private final static int MASK_ALL_APPROVED = 7;

    private boolean returnedFromSettings = false;
    private boolean requestPending = false;
    /**
     * Static, so it is shared across instances of this activity. requestMissingPermissions clears
     * it to 0 before each scan.
     */
    private static int grantedMask = 0;

    private static boolean permissionScreenShown = false;
    public static boolean isPermissionScreenShown() {
        return permissionScreenShown;
    }

    private final static String TAG = "AskForPermissionsActivity";


    /**
     * Both buttons clear the shown flag. Cancel closes the screen without the permissions. OK
     * opens this package's app details settings and sets returnedFromSettings, so
     * onWindowFocusChanged checks again when the user comes back.
     */
    private void onSettingsDialogClick(View dialogButton) {
        permissionScreenShown = false;
        int id = dialogButton.getId();
        if (id == R.id.error_dialog_cancel) {
            finish();
        } else if (id == R.id.error_dialog_ok) {

            String packageName = getString(R.string.ps_package_name);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
            startActivity(intent);
            returnedFromSettings = true;
        }
    }


    private void showDiscardExplanation() {
        ErrorDialogs.showOkCancelDialog(this,
                getString(R.string.discard_permission_explanation_title),
                getString(R.string.discard_permission_explanation),
                getString(R.string.ok_got_it),
                v -> onSettingsDialogClick(v));
    }

    private void onRetryDialogClick(View v) {
        requestMissingPermissions();
    }


    /**
     * Walks the permissions in order and requests only the first one still missing, then stops.
     * The mask therefore reaches 7 only when every permission is already granted. For example, if
     * the first is granted and the second is missing, the mask is 1 and code 2 is requested. The
     * callback ORs in 2 to make 3, which is not 7, so this scan runs again from 0.
     */
    private void requestMissingPermissions() {
        try {
            String[] permissions = PERMISSIONS_CHILD_INTL;

            grantedMask = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[] { permissions[i] }, REQUEST_CODES[i]);
                    requestPending = true;
                    break;
                } else {
                    grantedMask |= REQUEST_CODES[i];
                }
            }
            if (grantedMask == MASK_ALL_APPROVED) {
                proceedToNextScreen();
            }
        } catch (Exception ex) {
            AppUtils.logException(TAG, "APPROVED PERMISSIONS", ex);
        }
    }


    /**
     * When PS_BackgroundWinPerm.hasBackgroundPermission is true, the next screen is
     * PS_BackgroundWinPerm; otherwise it is PS_Launcher. NEW_TASK together with CLEAR_TASK starts
     * a fresh task, so Back cannot return here.
     */
    private void proceedToNextScreen() {
        Intent intent;
        if (PS_BackgroundWinPerm.hasBackgroundPermission(this)) {
            intent = new Intent(this, PS_BackgroundWinPerm.class);
        } else {
            intent = new Intent(this, PS_Launcher.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        finish();// this activity is completed , we can finish it;
        permissionScreenShown = false;
    }


    public void onClickOK(View view){
        requestMissingPermissions();
    }


    // - - - - - - - - - - - - - - - - - - - - - - - - - -
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.install(getApplicationContext(), getIntent());

        AppBootstrap.init(getBaseContext());

        // If the required permissions are already held, no layout is set and the activity forwards
        // straight away.
        if (!AppUtils.hasRequiredPermissions(getApplicationContext())) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.ask_for_permissions);
            permissionScreenShown = true;
        } else {
            permissionScreenShown = false;
            proceedToNextScreen();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, because each request asks for a single permission. An
        // empty permissions array, which Android delivers when the request is interrupted, falls
        // through to the re-check below.
        requestPending = false;
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            grantedMask |= requestCode;

        } else {

            if (permissions.length > 0) {

                // SHOW RATIONALE (Dialog with explanation why permission required),
                // if permissions is not selected and shouldShowRequestPermissionRationale = true
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    ErrorDialogs.showDialogWithOk(this,
                            getString(R.string.deny_permission_explanation_title),
                            getString(R.string.deny_permission_explanation),
                            getString(R.string.ok_got_it),
                            v -> onRetryDialogClick(v));
                    return;

                } // DISCARD without returning to APP (Dialog with explanation why permission required),
                // we need to direct user to Settings->AppInfo->Permissions to manually give permissions
                else {
                    showDiscardExplanation();
                    return;
                }
            }
        }

        if (grantedMask != MASK_ALL_APPROVED) {
            requestMissingPermissions();
        } else {
            proceedToNextScreen();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        permissionScreenShown = false; // safety check
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The system permission dialog takes focus while a request is pending. This early return
        // stops that focus loss from clearing the shown flag.
        if (requestPending && permissionScreenShown) {
            return;
        }
        permissionScreenShown = hasFocus;
        if (requestPending && hasFocus) {
            permissionScreenShown = true;
        }

        // permissions changed in APP INFO activity
        if (hasFocus && returnedFromSettings) {
            returnedFromSettings = false;
            requestMissingPermissions();
        }
    }

}
