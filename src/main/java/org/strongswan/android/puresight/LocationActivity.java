/*
 * Asks for location access: fine and coarse location, plus background location from Android 10.
 * Android 11 and later uses two steps: a foreground request with code 1, then, once that is
 * granted, a separate background request with code 2. Android 10 asks for all three at once, and
 * older versions ask only for foreground access. When everything is granted, the activity finishes
 * into the launcher. A denial shows an explanation. After "don't ask again", the OK button opens
 * the app settings, and a background thread checks every 500 ms until access appears.
 */
package org.strongswan.android.puresight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.silknet.purechild.R;

import bootstrap.AppBootstrap;
import androidx.core.content.ContextCompat;

public class LocationActivity extends Activity{

	/**
	 * True from a permission request until its result or the denial dialog resets it. While true,
	 * onWindowFocusChanged keeps the availability flag set even if the system dialog takes focus.
	 */
	private boolean				permissionRequested;

	/**
	 * Static, so it is shared by every instance and read through isLocationAvailable. It is set on
	 * resume, cleared on stop and on leaving, and otherwise follows window focus.
	 */
	private static boolean mLocationActivtyAvailable=false;

	/**
	 * Also serves as the stop signal: the loop runs while this is non-null, and both onDestroy and
	 * the loop itself set it to null.
	 */
	private Thread				mPollingThread			= null;

	private PuresightAPI puresightApi;
	
	private boolean hasLocationPermissions() {

		// Check permissions based on the OS version
		// If both foreground permissions were granted then app is ready for action.
		int fineLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
		boolean granted = (fineLocation == PackageManager.PERMISSION_GRANTED) && (coarseLocation == PackageManager.PERMISSION_GRANTED);
		if (granted) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// From Android 10 the background permission is needed as well.
				int backgroundLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
				granted = backgroundLocation == PackageManager.PERMISSION_GRANTED;
			}
		}

		return granted;
	}

	private void updateVersionText() {

		// Besides the text, this sets puresightApi, which finishWithLauncher needs. onCreate must
		// therefore call it before any path can leave the screen.
		puresightApi = PuresightAPI.getInstance(this);
		int sdkVersion = Build.VERSION.SDK_INT;
		StringBuilder text = new StringBuilder();
		
		if (sdkVersion > Build.VERSION_CODES.Q) //Android 11 and later
		{
			text.append(getResources().getString(R.string.location_install_activity_exp1_Android11))
					.append("\n");
			text.append(getResources().getString(R.string.location_install_activity_exp3));
		} else if (sdkVersion == Build.VERSION_CODES.Q) //Android 10
		{
			text.append(getResources().getString(R.string.location_install_activity_exp2_Android10))
					.append("\n");
			text.append(getResources().getString(R.string.location_install_activity_exp3));
		} else
			text.append(getResources().getString(R.string.location_install_activity_exp2));
		((TextView) findViewById(R.id.expByVersion)).setText(text.toString());
	}

	public static boolean isLocationAvailable() {
		return mLocationActivtyAvailable;
	}

	private void onForegroundRequestClick(View v) {
		requestForegroundPermissions(1);
	}

	private void onBackgroundRequestClick(View v) {
		requestAllLocationPermissions();
	}

	private void onEnableClick(View v) {
		showPermissionDialog();
	}

	private void onDenyDialogResult(boolean openSettings, View v) {
		if (openSettings) {
			// Opens this package's details page in the system settings. Passing true starts
			// polling whatever the Android version, so returning with access granted moves on
			// without another tap.
			startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + getPackageName())));
			startPermissionPolling(true);
		} else permissionRequested = false;
	}

    private void pollPermissionLoop() {

        while (true) {
        	// Reads the field into a local once per pass. A null field ends the loop.
        	Thread t = mPollingThread;
			if (t == null)
				break;
			// Checks roughly twice a second. Clearing the field can take up to one sleep to stop
			// the loop, because nothing interrupts the thread.
			SystemClock.sleep(500);
			if (hasLocationPermissions()) {
				finishWithLauncher();
				// Clearing the field after leaving ends the loop on its next pass.
				mPollingThread = null;
			}
        }
    }

	private void requestAllLocationPermissions() {
		androidx.core.app.ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_BACKGROUND_LOCATION },
				2);
		permissionRequested = true;
	}

	private void requestBackgroundPermission() {

		// Code 2 sends the result to the final branch, which leaves the screen once access is
		// granted.
		androidx.core.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 2);
		permissionRequested = true;
	}

	private void requestForegroundPermissions(int requestCode) {
		androidx.core.app.ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
				requestCode);
		permissionRequested = true;
	}

	private void showPermissionDialog() {
		int sdkVersion = Build.VERSION.SDK_INT;
		// Android 11 and later start with the foreground step (code 1). Android 10 requests all
		// three permissions with code 2. Older versions skip the dialog and request foreground
		// access directly with code 2.
		if (sdkVersion >= Build.VERSION_CODES.R) {
			showInstallDialog(this::onForegroundRequestClick);
		} else if (sdkVersion == Build.VERSION_CODES.Q) {
			showInstallDialog(this::onBackgroundRequestClick);
		} else {
			requestForegroundPermissions(2);
		}
	}

	private void setupEnableButton() {
		Button enableButton = findViewById(R.id.btnEnableLocation);
		enableButton.setOnClickListener(this::onEnableClick);
	}

	private void showDeniedDialog(boolean fromSetting) {
		
		// fromSetting decides what OK does: true opens the app settings, false only clears
		// permissionRequested so the user can try again.
		ErrorDialogs.showDialogWithOk(this,
				getString(R.string.deny_permission_explanation_title),
				getString(R.string.deny_permission_explanation), getString(R.string.ok_got_it),
				(view) -> onDenyDialogResult(fromSetting, view));
	}

	/**
	 * Shows the location permission explanation with the given button handler.
	 */
	private void showInstallDialog(View.OnClickListener handler) {
		ErrorDialogs.showDialogWithOk(this,
				getString(R.string.location_install_activity_title),
				getString(R.string.location_install_activity_exp1_Android11), getString(R.string.ok_got_it), handler);
	}

	/**
	 * At most one polling thread runs, and none for a finishing activity. It starts only after a
	 * trip to the settings or on Android 11 and later.
	 */
	private void startPermissionPolling(boolean isPermissionSettings) {

		// After a settings trip the condition holds on any version. Without one, it holds only
		// above Android 10. On Android 10, for example, startPermissionPolling(false) starts no
		// thread.
		if ((isPermissionSettings || (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)) && mPollingThread == null && !isFinishing()) {
			mPollingThread = new Thread(this::pollPermissionLoop);
			mPollingThread.start();
		}
	}

	private void finishWithLauncher() {

		puresightApi.prepareAccessibilityAction();
		Intent startActivityIntent = new Intent(this, PS_Launcher.class);
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startActivityIntent);
		finish();

		// Cleared after finish so other code stops treating the screen as present.
		mLocationActivtyAvailable = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppBootstrap.init(this.getBaseContext());

		setContentView(R.layout.layout_location);
		updateVersionText();
		setupEnableButton();
	}

	@Override
	protected void onDestroy() {

		mPollingThread = null;// kill the thread
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// A permission that still allows a rationale gets the plain dialog. A denied permission
		// without one was refused with "don't ask again", so the settings dialog is shown. An
		// empty array, which the platform delivers for an interrupted request, grants nothing, so
		// the user may ask again.
		if (grantResults.length == 0) {
			permissionRequested = false;
			return;
		}
		// Checks permissions in request order, and the first one not granted decides the dialog.
		// For example, if a code 1 result grants fine location but coarse location still allows a
		// rationale, the plain dialog appears.
		for (String permission : permissions) {
			if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				showDeniedDialog(false);
				return;
			}
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				AppUtils.logInfo("PS_LocationActivity",
						"onRequestPermissionsResult() User Has Denied Permission with Don't Ask Again");
				showDeniedDialog(true);
				return;
			}
		}
		// Code 1 comes only from the Android 11 foreground step, so with foreground access granted
		// the background permission is requested next.
		if (1 == requestCode) {
			requestBackgroundPermission();
		} else { // all requested permissions were granted
			permissionRequested = false;
			finishWithLauncher();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		mLocationActivtyAvailable = true;
		// If the permissions are already granted, the activity leaves at once, so no polling
		// starts.
		if (hasLocationPermissions()) {
			finishWithLauncher();
			startPermissionPolling(false);
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
		mLocationActivtyAvailable = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A lost focus, such as while a system permission dialog is on top, would clear the flag.
		// The permissionRequested check keeps it set in that case.
		mLocationActivtyAvailable = hasFocus;
		if (permissionRequested)
			mLocationActivtyAvailable = true;
	}
}
